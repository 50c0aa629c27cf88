package com.selveno.bdprofile.entity;

/**
 * Body of a follow request: the followed user and the follow type.
 */
public class FollowParam {
    private String userId;
    private int followType;

    public FollowParam(String userId) {
        this.userId = userId;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public String getUserId() {
        return userId;
    }

    public int getFollowType() {
        return followType;
    }
}
