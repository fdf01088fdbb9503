// Stand-in for the Alipay SDK and app, a payment service: payV2 answers unpaid (resultStatus
// "6001", the user cancelled) unless a test's own call to setResultStatus sets another status;
// null makes it answer nothing.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (resultStatus == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        return result;
    }
}
