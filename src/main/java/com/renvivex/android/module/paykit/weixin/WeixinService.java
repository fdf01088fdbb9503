/*
 * Sends a Weixin pay request built from order fields in a map and relays the result to a
 * PayHandler. The constructor reads the WEIXIN_APPKEY meta-data and registers it with a new
 * IWXAPI. pay() fills a PayReq from the map, sends it and subscribes this object to EventBus.
 * onGetMessage runs on the main thread when PayKitWXPayEntryActivity posts a PayMessage, maps its
 * errCode to the handler, then unsubscribes and detaches the API. A missing key or meta-data
 * leaves the API null, which pay() reports as the -1 failure.
 */
package com.renvivex.android.module.paykit.weixin;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvivex.android.module.paykit.PayHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeixinService {
    protected Activity activity = null;
    protected Map<String, String> params = new HashMap<>();
    protected PayHandler payHandler = null;

    protected IWXAPI iwxapi = null;

    public WeixinService(Activity activity, Map<String, String> param, PayHandler payHandler) {
        this.activity = activity;
        this.params = param;
        this.payHandler = payHandler;

        try{
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle appMeta = null;
            if (null != appInfo) {
                appMeta = appInfo.metaData;
            }
            if (null != appMeta) {
                String appKey = appMeta.getString("WEIXIN_APPKEY");
                if (TextUtils.isEmpty(appKey)) {
                    return;
                }
                // The API is created without an app id; registerApp then supplies the key read
                // from the meta-data.
                iwxapi = WXAPIFactory.createWXAPI(activity, null);
                iwxapi.registerApp(appKey);
            }
        } catch (PackageManager.NameNotFoundException e){
        }
    }

    public void pay() {
        PayReq req = new PayReq();
        // Each field is looked up by its key in the map, so an absent key leaves that PayReq field
        // null.
        req.appId = params.get("appid");
        req.partnerId = params.get("mch_id");
        req.prepayId = params.get("prepay_id");
        req.packageValue = params.get("package");
        req.nonceStr = params.get("nonce_str");
        req.timeStamp = params.get("timestamp");
        req.sign = params.get("sign");

        // Without the WEIXIN_APPKEY meta-data the constructor made no API, so nothing can be sent.
        if (iwxapi == null) {
            payHandler.onFailure(-1, "未知错误, 请稍后再试");
            return;
        }
        iwxapi.sendReq(req);

        // the result arrives as a PayMessage posted by PayKitWXPayEntryActivity
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PayMessage message) {
        // Code 0 calls onSuccess, and -1 and -2 become failures with that same code; any other
        // code reaches no callback but still unsubscribes and detaches below.
        switch (message.errCode) {
            case 0:
                payHandler.onSuccess();
                break;
            case -1:
                payHandler.onFailure(message.errCode, "未知错误, 请稍后再试");
                break;
            case -2:
                payHandler.onFailure(message.errCode, "用户取消");
                break;
            default:
                break;
        }

        // Unregistering after the first message means this instance handles the result of exactly
        // one payment.
        EventBus.getDefault().unregister(this);

        iwxapi.detach();
    }
}
