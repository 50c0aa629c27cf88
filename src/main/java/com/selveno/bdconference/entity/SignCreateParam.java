/*
 * Holds an activity id, an id and an end time for a create request, with plain accessors.
 */
package com.selveno.bdconference.entity;

public class SignCreateParam {
    private String activityId;
    /**
     * Boxed Integer, so it stays null when not given; unboxing it unchecked throws.
     */
    private Integer endTime;
    private String id;

    public String getActivityId() {
        return activityId;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }
}
