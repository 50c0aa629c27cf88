/*
 * Serializable holder of one replay or preview: title, cover, start and live times as nullable
 * Long, view and like counters as long, two back addresses, and the anchor both as an id and as a
 * full LiveItem. It has only getters and setters.
 */
package com.selveno.bdregion.entity;

import java.io.Serializable;

/**
 * A live replay or preview entry of an anchor.
 */
public class PreLiveItem implements Serializable {
    private String id;
    private String title;
    private String cover;
    private Long startTime;
    private long lookNum;
    private long likeNum;
    private String backUrl;
    private String backUrlm;
    private Long liveTime;
    private String anchorId;
    /**
     * Reverse of LiveItem.lookBack, so a LiveItem and a PreLiveItem may point at each other;
     * serialization keeps that loop intact by back-reference, but code walking both links by hand
     * must stop itself.
     */
    private LiveItem anchor;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public Long getStartTime() { return startTime; }
    public void setStartTime(Long startTime) { this.startTime = startTime; }
    public long getLookNum() { return lookNum; }
    public void setLookNum(long lookNum) { this.lookNum = lookNum; }
    public long getLikeNum() { return likeNum; }
    public void setLikeNum(long likeNum) { this.likeNum = likeNum; }
    public String getBackUrl() { return backUrl; }
    public void setBackUrl(String backUrl) { this.backUrl = backUrl; }
    public String getBackUrlm() { return backUrlm; }
    public void setBackUrlm(String backUrlm) { this.backUrlm = backUrlm; }
    public Long getLiveTime() { return liveTime; }
    public void setLiveTime(Long liveTime) { this.liveTime = liveTime; }
    public String getAnchorId() { return anchorId; }
    public void setAnchorId(String anchorId) { this.anchorId = anchorId; }
    public LiveItem getAnchor() { return anchor; }
    public void setAnchor(LiveItem anchor) { this.anchor = anchor; }
}
