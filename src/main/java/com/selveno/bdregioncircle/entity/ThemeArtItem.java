/*
 * Plain bean pairing a region's display data and counts with an ArrayList of its CircleItem
 * videos. It has only accessors and no checks, so each field stays null or zero until it is set.
 */
package com.selveno.bdregioncircle.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A nearby region with its latest circle videos.
 */
public class ThemeArtItem {
    private String id;
    private String name;
    private String photo;
    private long followNum;
    private long likes;
    /**
     * Kept as an int; nothing here checks or converts its value.
     */
    private int follow;
    /**
     * Stored as handed in, so later changes the caller makes to the list show through getList.
     */
    private java.util.ArrayList<com.selveno.bdregion.entity.circle.CircleItem> list;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public long getFollowNum() { return followNum; }
    public void setFollowNum(long followNum) { this.followNum = followNum; }
    public long getLikes() { return likes; }
    public void setLikes(long likes) { this.likes = likes; }
    public int getFollow() { return follow; }
    public void setFollow(int follow) { this.follow = follow; }
    public java.util.ArrayList<com.selveno.bdregion.entity.circle.CircleItem> getList() { return list; }
    public void setList(java.util.ArrayList<com.selveno.bdregion.entity.circle.CircleItem> list) { this.list = list; }
}
