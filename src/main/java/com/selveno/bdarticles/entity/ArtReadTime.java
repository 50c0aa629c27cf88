/*
 * Plain holder for a read-time record, with one getter and setter per field. The times stay
 * strings and are never parsed here.
 */
package com.selveno.bdarticles.entity;

/**
 * Read-time record: sent with the start time, then again with the server id and the end time ("yyyy-MM-dd HH:mm:ss").
 */
public class ArtReadTime {
    /**
     * Stays null until it is set, so the first send carries no id.
     */
    private String id;
    private String articleId;
    private String deviceId;
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
