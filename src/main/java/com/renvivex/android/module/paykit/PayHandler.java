/*
 * Callback contract through which payment services report a payment's outcome.
 */
package com.renvivex.android.module.paykit;

public interface PayHandler {
    void onSuccess();
    void onFailure(int errCode, String msg);
    void onException(Exception e);
}
