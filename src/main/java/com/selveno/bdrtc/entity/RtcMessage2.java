/*
 * Holds the fields of the JSON that MeetingMember.getRtcId parses from a member's msg. Only userId
 * is read there; appId, the gslbServer array and token are just carried.
 */
package com.selveno.bdrtc.entity;

public class RtcMessage2 {

    private String appId;
    private String[] gslbServer;
    private String token;
    private String userId;

    public String getAppId () {
        return appId;
    }

    /**
     * Returns the stored array itself, so changes made by the caller affect this object.
     */
    public String[] getGslbServer () {
        return gslbServer;
    }

    public String getToken () {
        return token;
    }

    public String getUserId () {
        return userId;
    }

    public void setAppId (String appId) {
        this.appId = appId;
    }

    public void setGslbServer (String[] gslbServer) {
        this.gslbServer = gslbServer;
    }

    public void setToken (String token) {
        this.token = token;
    }

    public void setUserId (String userId) {
        this.userId = userId;
    }
}
