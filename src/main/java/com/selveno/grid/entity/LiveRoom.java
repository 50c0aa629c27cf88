/*
 * Mutable holder for a live room's id, status and user id and name.
 */
package com.selveno.grid.entity;

/**
 * Live room of a grid call. status: 0 open, 1 locked (someone answered), 2 ended.
 */
public class LiveRoom {

    private String id;
    /**
     * Boxed Integer: an unset status stays null, which is distinct from 0, the open state.
     * Unboxing a null status throws NullPointerException.
     */
    private Integer status;
    private String userId;
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

}
