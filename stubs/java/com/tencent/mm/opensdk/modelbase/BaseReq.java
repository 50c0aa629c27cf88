/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which is not on any Maven registry here:
 * base of the requests an app hands to WeChat. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
