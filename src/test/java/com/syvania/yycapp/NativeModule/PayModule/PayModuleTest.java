/*
 * Drives the pay module through its package as JavaScript would, and checks the code and msg it
 * resolves for each Alipay status and each Weixin answer. Each call passes results::add as its
 * promise, so resolved maps queue in one list that assertResult drains in order.
 */
package com.syvania.yycapp.NativeModule.PayModule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.renvivex.android.module.paykit.weixin.PayKitWXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {
    private final List<Object> results = new ArrayList<>();
    private Activity activity;
    private PayModule module;

    /** Plays the React Native host: creates the package's modules and finds "CBSPay". */
    @Before
    public void createModule() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // The module reads its current activity from here, and the Weixin test expects intents to
        // be started through this activity.
        context.onHostResume(activity);
        for (NativeModule nativeModule : new PayPackage().createNativeModules(context)) {
            if (nativeModule.getName().equals("CBSPay")) {
                module = (PayModule) nativeModule;
            }
        }
    }

    @After
    public void resetPaymentServices() {
        // Both settings live in static fields, so this puts back the defaults, unpaid on each
        // side, before another test runs.
        PayTask.setResultStatus("6001");
        WXAPIFactory.setPayErrCode(-2);
    }

    private void assertResult(String code, String msg) throws InterruptedException {
        // Polls up to 500 times, sleeping 10 ms and draining the main looper each time, about 5 s
        // in all, so a result resolved on another thread or posted to the main thread arrives; if
        // none does, remove(0) throws.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        WritableMap result = (WritableMap) results.remove(0);
        assertEquals(code, result.getString("code"));
        assertEquals(msg, result.getString("msg"));
    }

    @Test
    public void aliPayResolvesWithTheAlipayResult() throws InterruptedException {
        module.aliPay("order", results::add);
        assertResult("-2", "用户取消");
        PayTask.setResultStatus("9000");
        module.aliPay("order", results::add);
        assertResult("0", "支付成功");
        PayTask.setResultStatus(null);
        module.aliPay("order", results::add);
        assertResult("-1", "未知错误, 请稍后再试");
    }

    @Test
    public void weixinPayResolvesWithWhatWeixinAnswersItsEntryActivity() throws InterruptedException {
        WritableMap params = new WritableNativeMap();
        for (String key : new String[]{"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"}) {
            // Every value is non-empty, e.g. "appid1", so the request built from them can pass
            // checkArgs.
            params.putString(key, key + "1");
        }
        module.weixinPay(params, results::add);
        assertResult("-3", "微信未安装");

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        for (int errCode : new int[]{-2, 0, -1}) {
            WXAPIFactory.setPayErrCode(errCode);
            module.weixinPay(params, results::add);
            Intent answer = shadowOf(activity).getNextStartedActivity();
            // targetActivity is set only for an activity alias, so this checks that the manifest
            // maps the .wxapi.WXPayEntryActivity name that Weixin starts onto
            // PayKitWXPayEntryActivity.
            assertEquals(PayKitWXPayEntryActivity.class.getName(),
                    activity.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
            // Launching the entry activity with the caught intent plays Weixin's answer; its
            // errCode should come back as the code, e.g. -1 as "-1".
            Robolectric.buildActivity(PayKitWXPayEntryActivity.class, answer).setup();
            assertResult(errCode + "", errCode == 0 ? "支付成功" : errCode == -2 ? "用户取消" : "未知错误, 请稍后再试");
        }
    }
}
