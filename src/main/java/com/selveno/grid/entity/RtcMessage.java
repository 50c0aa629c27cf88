/*
 * Holds five strings, a string array and a long timestamp as plain get/set fields with no logic or
 * checks.
 */
package com.selveno.grid.entity;

public class RtcMessage {
    private String appid;
    /**
     * The array is stored and returned by reference, so edits made to it by the caller show here
     * too.
     */
    private String[] gslb;
    private String nonce;
    /**
     * Primitive long, so an unset timestamp reads as 0 rather than null.
     */
    private long timestamp;
    private String turn;
    private String token;
    private String userid;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String[] getGslb() {
        return gslb;
    }

    public void setGslb(String[]  gslb) {
        this.gslb = gslb;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTurn() {
        return turn;
    }

    public void setTurn(String turn) {
        this.turn = turn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
