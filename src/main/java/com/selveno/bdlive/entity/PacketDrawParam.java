/*
 * Holds draw parameters: activity id, live id, a signature, and an auth version read from
 * AppConfig when the object is created. The no-arg constructor leaves sign null and activityId 0.
 */
package com.selveno.bdlive.entity;

import config.AppConfig;

import app.crypto.SignUtil;

public class PacketDrawParam {

    private long activityId;
    private String liveId;
    private int version;

    private String sign;

    public PacketDrawParam() {
        version = AppConfig.getInstance().getAuthVersion();
    }

    /**
     * The input to the signature is string concatenation, so activityId 12 and liveId "ab" give
     * "12ab". The setters do not recompute sign, so changing either id afterwards keeps the
     * signature of the old values.
     */
    public PacketDrawParam(long activityId, String liveId) {
        this.activityId = activityId;
        this.liveId = liveId;
        this.sign = SignUtil.liveSign(activityId + liveId);
        version = AppConfig.getInstance().getAuthVersion();
    }

    public long getActivityId() {
        return activityId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getSign() {
        return sign;
    }

    public int getVersion() {
        return version;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
