/*
 * Plain holder of one found user with a getter and setter per field and no logic; the follower
 * count is a long.
 */
package com.selveno.bdregion.entity.search;

/**
 * A user found by search, with follow state.
 */
public class UserSearchItem {
    private String id;
    private String name;
    private String photo;
    private long fansNum;
    /**
     * An int, not a boolean, so more than two follow states can be stored.
     */
    private int follow;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public long getFansNum() { return fansNum; }
    public void setFansNum(long fansNum) { this.fansNum = fansNum; }
    public int getFollow() { return follow; }
    public void setFollow(int follow) { this.follow = follow; }
}
