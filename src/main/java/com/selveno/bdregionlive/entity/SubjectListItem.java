/*
 * Holds one subject entry, with both a live room field and a replay field.
 */
package com.selveno.bdregionlive.entity;

/**
 * An entry of a live subject: a live room (type 0) or a replay.
 */
public class SubjectListItem {
    /**
     * Readers choose anchor or anchorLog by this value. Nothing here keeps the other field empty.
     */
    private int type;
    private com.selveno.bdregion.entity.LiveItem anchor;
    private com.selveno.bdregion.entity.PreLiveItem anchorLog;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public com.selveno.bdregion.entity.LiveItem getAnchor() { return anchor; }
    public void setAnchor(com.selveno.bdregion.entity.LiveItem anchor) { this.anchor = anchor; }
    public com.selveno.bdregion.entity.PreLiveItem getAnchorLog() { return anchorLog; }
    public void setAnchorLog(com.selveno.bdregion.entity.PreLiveItem anchorLog) { this.anchorLog = anchorLog; }
}
