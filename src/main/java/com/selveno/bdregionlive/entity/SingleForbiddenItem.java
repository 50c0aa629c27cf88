/*
 * Data holder for a mute notice: the room's anchor id, the muted user's id and name, and a status
 * code.
 */
package com.selveno.bdregionlive.entity;

/**
 * Mute notice for one user in a live room.
 */
public class SingleForbiddenItem {
    private String anchorId;
    private String userId;
    private String userName;
    /**
     * Kept as a raw int. Its codes are not interpreted in this class.
     */
    private int status;

    public String getAnchorId() { return anchorId; }
    public void setAnchorId(String anchorId) { this.anchorId = anchorId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
