package com.renvivex.android.module.paykit;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renvivex.android.module.paykit.alipay.AlipayService;
import com.renvivex.android.module.paykit.weixin.WeixinService;

import java.util.List;
import java.util.Map;

/**
 * PayKit is a convenient wrapper which encapsulates all payment process
 * using in-app payments by calling a single method.
 * */
public class PayKit {
    private static boolean debug = false;

    /**
     * enables/disables debugging.
     *
     * @param debug debug flag.
     * */
    public static void setDebug(boolean debug) {
        PayKit.debug = debug;
    }

    /**
     * start payment.
     *
     * @param paytype The payment type that you want to use: 1 for Alipay.
     * @param param the payment key data fields required by the payment type.
     * @param handler which can vary with each request.
     */
    public static void pay(Activity activity, int paytype, String param, PayHandler handler) {
        // Any paytype other than 1 is ignored, and the handler is never called.
        if (paytype == 1) {
            new AlipayService(activity, param, handler).pay();
        }
    }

    /**
     * start payment.
     *
     * @param paytype The payment type that you want to use: 2 for Weixin.
     * @param param the payment key data fields required by the payment type.
     * @param handler which can vary with each request.
     */
    public static void pay(Activity activity, int paytype, Map<String, String> param, PayHandler handler) {
        // This overload handles only paytype 2; Alipay uses the String overload, so passing 1 with
        // a map does nothing.
        if (paytype == 2) {
            if (isWeixinAvailable(activity)) {
                new WeixinService(activity, param, handler).pay();
            } else {
                // -3 means the Weixin app is not installed; it is reported before any request is
                // built.
                handler.onFailure(-3, "微信未安装");
            }
        }
    }


    /**
     * Scans every installed package for the Weixin package name; a null package list counts as not
     * installed.
     */
    private static boolean isWeixinAvailable(final Activity activity) {

        final PackageManager packageManager = activity.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }

}
