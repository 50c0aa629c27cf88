/*
 * Stand-in for AliRTC's join credentials (Aliyun AliRTC SDK): the fields the app fills.
 */
package com.alivc.rtc;

public class AliRtcAuthInfo {
    public String channelId;
    public String appId;
    public String nonce;
    public String userId;
    public String token;
    public long timestamp;
    public String[] gslb;
}
