/*
 * Holds an id, a type, user, meet and record ids, and a start time, with plain accessors and no
 * logic.
 */
package com.selveno.bdconference.entity;

public class Time {

    private String id;
    /**
     * Primitive int, so an unset type reads back as 0 and cannot be told apart from an explicit 0.
     */
    private int type;
    private String userId;
    private String meetId;
    private String recordId;
    /**
     * The start time is kept as a String; no parsing, format check or time-zone handling happens
     * here.
     */
    private String startTime;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getMeetId() {
        return meetId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
