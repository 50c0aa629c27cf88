package com.selveno.bdcircle.entity;

/**
 * A user who liked a CircleTheme (its likeObj list).
 */
public class LikeItem {
    private String userId;
    private String userName;
    private String userPhoto;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }
}
