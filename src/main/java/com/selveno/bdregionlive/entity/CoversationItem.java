/*
 * Data holder for one chat message, with plain getters and setters and no checks.
 */
package com.selveno.bdregionlive.entity;

/**
 * A chat message of a live room (type -1 notice, 0 message, 1 own).
 */
public class CoversationItem {
    private String id;
    private String activityId;
    /**
     * Stored as a raw int. The codes in the class comment are not checked, so any other value is
     * kept as is.
     */
    private int type;
    private String content;
    private long createTime;
    /**
     * The sender's id, name and photo are held on each message, so the message alone carries what
     * a row needs to show its sender.
     */
    private String userId;
    private String userName;
    private String userPhoto;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserPhoto() { return userPhoto; }
    public void setUserPhoto(String userPhoto) { this.userPhoto = userPhoto; }
}
