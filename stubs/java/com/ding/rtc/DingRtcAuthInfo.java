/*
 * Stand-in for DingRTC's join credentials (com.ding.rtc:dingrtc-full): the fields the app fills.
 */
package com.ding.rtc;

public class DingRtcAuthInfo {
    public String channelId;
    public String appId;
    public String userId;
    public String token;
    public String gslbServer;
}
