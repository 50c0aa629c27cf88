package com.selveno.bdprofile.entity;

/**
 * A recommended user with the number of themes posted and whether the current user follows.
 */
public class CommendUserItem {
    private String id;
    private String name;
    private String photo;
    private int themeNum;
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

    public int getThemeNum() {
        return themeNum;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
