// Stand-in for the Weixin OpenSDK's request (see WXAPIFactory).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
