/*
 * Stores six int switches behind plain getters and setters, with no check that a value is 0 or 1.
 * A field that is never set stays 0, which is not the value 1 the class comment gives for shown.
 */
package com.selveno.bdbase.entity;

/**
 * Which reading figures lists show: 1 = shown, for article reads/publish time and video reads/publish time/duration/approvals.
 */
public class ReadSettingItem {
    /**
     * myreads and myPubTime concern articles; the four video* fields concern videos.
     */
    private int myreads;
    private int myPubTime;
    private int videoRead;
    private int videoPubTime;
    private int videoTime;
    private int videoApprove;

    public int getMyreads() {
        return myreads;
    }

    public void setMyreads(int myreads) {
        this.myreads = myreads;
    }

    public int getMyPubTime() {
        return myPubTime;
    }

    public void setMyPubTime(int myPubTime) {
        this.myPubTime = myPubTime;
    }

    public int getVideoRead() {
        return videoRead;
    }

    public void setVideoRead(int videoRead) {
        this.videoRead = videoRead;
    }

    public int getVideoPubTime() {
        return videoPubTime;
    }

    public void setVideoPubTime(int videoPubTime) {
        this.videoPubTime = videoPubTime;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getVideoApprove() {
        return videoApprove;
    }

    public void setVideoApprove(int videoApprove) {
        this.videoApprove = videoApprove;
    }
}
