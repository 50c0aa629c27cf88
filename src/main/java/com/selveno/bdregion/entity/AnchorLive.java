/*
 * Serializable holder of one stream's id, its anchor's id, like and view counters kept as long,
 * and the address a player pulls from. LiveItem holds one in anchorLive, so this type must stay
 * Serializable for a LiveItem to serialize.
 */
package com.selveno.bdregion.entity;

import java.io.Serializable;

/**
 * A running live stream: its play address and counters.
 */
public class AnchorLive implements Serializable {
    private String id;
    private String anchorId;
    private long likeNum;
    private long lookNum;
    private String pullUrl;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAnchorId() { return anchorId; }
    public void setAnchorId(String anchorId) { this.anchorId = anchorId; }
    public long getLikeNum() { return likeNum; }
    public void setLikeNum(long likeNum) { this.likeNum = likeNum; }
    public long getLookNum() { return lookNum; }
    public void setLookNum(long lookNum) { this.lookNum = lookNum; }
    public String getPullUrl() { return pullUrl; }
}
