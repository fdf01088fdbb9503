// Stand-in for the Weixin OpenSDK and the Weixin app, a payment service. sendReq plays the app:
// once an app id is set, it answers a complete PayReq by starting the calling app's
// .wxapi.WXPayEntryActivity with the pay result, unpaid (errCode -2) unless a test's own call to
// setPayErrCode sets another; handleIntent turns that intent back into a pay BaseResp for onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static int payErrCode = -2;

    public static void setPayErrCode(int errCode) {
        payErrCode = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return appId != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registeredAppId == null || !(req instanceof PayReq) || !((PayReq) req).checkArgs()) {
                    return false;
                }
                String packageName = context.getPackageName();
                context.startActivity(new Intent().setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity")
                        .putExtra(ERR_CODE, payErrCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return ConstantsAPI.COMMAND_PAY_BY_WX;
                    }
                };
                resp.errCode = intent.getIntExtra(ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }

            @Override
            public void detach() {
            }
        };
    }
}
