// Stand-in for the Weixin OpenSDK's response (see WXAPIFactory): 0 paid, -1 failed, -2 cancelled.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
