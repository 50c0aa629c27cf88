/*
 * Mutable record of ten values: an activity id, a countdown, a create time, an end time, record
 * and start types, a status, and a user id, name and photo. ConferenceItem nests one as its
 * signinInfo.
 */
package com.selveno.bdconference.entity;

public class SignItem {
    private String activityId;
    /**
     * Every numeric field is boxed and null until set. Callers doing arithmetic must null-check
     * first, or unboxing throws NullPointerException.
     */
    private Integer countDown;
    /**
     * createTime is a Long while endTime and countDown are Integers, so mixing them in arithmetic
     * widens the result to long.
     */
    private Long createTime;
    private Integer endTime;
    private Integer recordType;
    private Integer startType;
    private Integer status;
    private String userId;
    private String userName;
    private String userPhoto;

    /**
     * Accessors only store and return values; none converts or validates.
     */
    public String getActivityId() {
        return activityId;
    }

    public Integer getCountDown() {
        return countDown;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public Integer getStartType() {
        return startType;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCountDown(Integer countDown) {
        this.countDown = countDown;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public void setStartType(Integer startType) {
        this.startType = startType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
