/*
 * Bean for one row of a conference's signed or unsigned member list. It carries the same id, user
 * id, name and photo as a member-management row, plus the time the member signed.
 */
package com.selveno.bdconference.entity;

/**
 * Row of the signed / unsigned member list.
 */
public class SignMemberItem {

    private String id;
    private String userId;
    private String name;
    private String photo;
    /**
     * Kept as a plain String with no parsing, and it stays null until setSignTime is called.
     */
    private String signTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

}
