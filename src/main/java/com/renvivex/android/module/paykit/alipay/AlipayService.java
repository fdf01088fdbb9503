/*
 * Runs an Alipay payment for an order string off the main thread and reports the outcome to a
 * PayHandler. pay() starts an AsyncTask whose background step hands the stored string to the SDK,
 * and whose onPostExecute, back on the main thread, maps the returned status map to handler
 * callbacks.
 */
package com.renvivex.android.module.paykit.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.renvivex.android.module.paykit.PayHandler;

import java.util.Map;

public class AlipayService  {
    private Activity activity;
    private String params;

    protected PayHandler payHandler = null;

    public AlipayService(Activity activity, String param, PayHandler payHandler) {
        this.activity = activity;
        this.params = param;
        this.payHandler = payHandler;
    }

    public void pay() {
        new AliPayAsyncTask().execute();
    }

    private class AliPayAsyncTask extends AsyncTask<Object, Object, AliPayAsyncTask.AsyncResult> {

        /**
         * Holder that carries the SDK's result map from doInBackground to onPostExecute.
         */
        class AsyncResult {
            private Map<String, String> result;
        }

        @Override
        protected AsyncResult doInBackground(Object... objects) {
            PayTask aliPay = new PayTask(activity);
            // payV2 blocks until the payment flow ends, which is why it runs in doInBackground
            // rather than on the main thread.
            Map<String, String> result = aliPay.payV2(params, true);
            AsyncResult asyncResult = new AsyncResult();
            asyncResult.result = result;
            return asyncResult;
        }

        @Override
        protected void onPostExecute(AsyncResult asyncResult) {
            // A null map goes to the -1 failure; status 9000 calls onSuccess and 6001 the -2
            // failure.
            if (asyncResult.result != null) {
                if (TextUtils.equals(asyncResult.result.get("resultStatus"), "9000")){
                    payHandler.onSuccess();
                } else if (TextUtils.equals(asyncResult.result.get("resultStatus"), "6001")){
                    payHandler.onFailure(-2, "用户取消");
                }
            } else {
                payHandler.onFailure(-1, "未知错误, 请稍后再试");
            }
        }
    }

}
