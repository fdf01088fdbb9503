/*
 * Receives the Weixin SDK's callback intent after a payment and forwards the pay result to
 * WeixinService through EventBus. onCreate reads the WEIXIN_APPKEY application meta-data, builds
 * an IWXAPI with it and lets handleIntent dispatch the intent to onReq or onResp. onResp posts a
 * PayMessage for pay responses and closes the activity, and onDestroy detaches the API.
 */
package com.renvivex.android.module.paykit.weixin;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class PayKitWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle appMeta = null;
            if (null != appInfo) {
                appMeta = appInfo.metaData;
            }
            if (null != appMeta) {
                String appKey = appMeta.getString("WEIXIN_APPKEY");
                // With no key no API is built, so the intent is never handled and onDestroy finds
                // nothing to detach.
                if (TextUtils.isEmpty(appKey)) {
                    return;
                }
                iwxapi = WXAPIFactory.createWXAPI(this, appKey);
                iwxapi.handleIntent(getIntent(), this);
            }
        } catch (PackageManager.NameNotFoundException e){
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iwxapi != null) {
            iwxapi.detach();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are forwarded; the posted PayMessage is the event
        // WeixinService.onGetMessage receives on the main thread.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(PayMessage.getInstance(baseResp.errCode, baseResp.errStr));
            finish();
        }
    }
}
