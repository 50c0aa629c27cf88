/*
 * Mutable bean for one message in a conference chat. It holds the message id, its kind and content
 * kind as ints, the text or image URL as content, the sender's id, name and photo, and the
 * creation time as a String.
 */
package com.selveno.bdconference.entity;

/**
 * One conference chat row. type: -1 reconnect notice, 1 others, 2 self, anything else a system message. contentType 1 means content is an image URL.
 */
public class CoversationItem {

    private String id;
    /**
     * An unset type defaults to 0, which is none of -1, 1 or 2, so such a row falls into the
     * system-message case.
     */
    private int type;
    /**
     * Defaults to 0 when never set, so only an explicit 1 marks content as an image URL.
     */
    private int contentType;
    private String content;
    private String userId;
    private String userName;
    private String userPhoto;
    /**
     * Held as the raw String it was given; nothing here parses, checks or orders it.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
