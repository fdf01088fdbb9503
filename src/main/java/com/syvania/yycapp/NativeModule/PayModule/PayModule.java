/*
 * Exposes two React Native methods, weixinPay and aliPay, under the module name CBSPay. Each wraps
 * its promise in a ResultCollector and starts the payment through PayKit with type 2 or 1. Both
 * success and failure are reported through notifySuccess, with a map of a string code and a
 * message built by getPayResult.
 */
package com.syvania.yycapp.NativeModule.PayModule;

import com.renvivex.android.module.paykit.PayHandler;
import com.renvivex.android.module.paykit.PayKit;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.syvania.yycapp.NativeModule.ResultCollector;

import java.util.HashMap;
import java.util.Map;

class PayModule extends ReactContextBaseJavaModule {
    PayModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void weixinPay(ReadableMap param, Promise promise) {
        // Each call keeps its own collector, so a later call cannot take over this call's promise.
        final ResultCollector resultCollector = new ResultCollector(promise,false);
        // The JavaScript keys are renamed to the ones WeixinService.pay reads; for example,
        // partnerid becomes mch_id and noncestr becomes nonce_str.
        Map<String, String> params = new HashMap<>();
        params.put("appid", param.getString("appid"));
        params.put("mch_id", param.getString("partnerid"));
        params.put("prepay_id", param.getString("prepayid"));
        params.put("package", param.getString("package"));
        params.put("nonce_str", param.getString("noncestr"));
        params.put("timestamp", param.getString("timestamp"));
        params.put("sign", param.getString("sign"));
        PayKit.pay(getCurrentActivity(), 2, params, new PayHandler() {
            @Override
            public void onFailure(int errCode, String msg) {
                // Failures also go through notifySuccess, so the caller tells them apart only by a
                // nonzero code, such as -2 for a cancel.
                resultCollector.notifySuccess(getPayResult(errCode,msg));
            }

            @Override
            public void onSuccess() {
                resultCollector.notifySuccess(getPayResult(0,"支付成功"));
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    @ReactMethod
    public void aliPay(String info, Promise promise) {
        final ResultCollector resultCollector = new ResultCollector(promise,false);
        // Type 1 selects AlipayService, which takes the order string unchanged.
        PayKit.pay(getCurrentActivity(), 1, info, new PayHandler() {
            @Override
            public void onFailure(int errCode, String msg) {
                resultCollector.notifySuccess(getPayResult(errCode,msg));
            }

            @Override
            public void onSuccess() {
                resultCollector.notifySuccess(getPayResult(0,"支付成功"));
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    /**
     * The code is stored as a string: a cancel with -2 yields code "-2", and success yields "0".
     */
    private WritableMap getPayResult(int code, String msg) {
        WritableMap result = new WritableNativeMap();
        result.putString("code", code+"");
        result.putString("msg", msg);
        return result;
    }

    /**
     * getName sets the name the JavaScript side uses to look this module up.
     */
    @Override
    public String getName() {
        return "CBSPay";
    }


}
