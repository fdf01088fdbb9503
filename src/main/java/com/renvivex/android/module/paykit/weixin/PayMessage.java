package com.renvivex.android.module.paykit.weixin;

/**
 * The Weixin pay result that PayKitWXPayEntryActivity posts on EventBus for WeixinService.
 */
public class PayMessage {
    public int errCode;
    public String errStr;

    public static PayMessage getInstance(int errCode, String errStr) {
        PayMessage message = new PayMessage();
        message.errCode = errCode;
        message.errStr = errStr;
        return message;
    }
}
