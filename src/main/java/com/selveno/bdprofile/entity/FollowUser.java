/*
 * Data holder for one row of a follows or fans list. All fields are read-only through getters
 * except follow, which setFollow can change so a row can show a new follow state.
 */
package com.selveno.bdprofile.entity;

/**
 * One row of a follows or fans list.
 */
public class FollowUser {
    private String id;
    private String name;
    private String photo;
    private String signature;
    /**
     * 1 means followed; FansAdapter shows the label only for 1.
     */
    private int follow;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSignature() {
        return signature;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
