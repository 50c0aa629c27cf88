/*
 * Bean describing a message type: names and on flags for activity, order and serve, an activity
 * type, a region id, and create and update times. Each field has a plain getter and setter and no
 * checks.
 */
package com.selveno.xsd.entity;

/**
 * 消息类型 实体类
 */
public class MessageTypeItem {
    private String activityName;
    /**
     * The on flags and activityType are boxed Integers and stay null until set, so callers must
     * check for null before unboxing them.
     */
    private Integer activityOn;
    private Integer activityType;
    /**
     * Both times are boxed Long values that stay null until set.
     */
    private Long createTime;
    private String orderName;
    private Integer orderOn;
    /**
     * Kept as a string and passed through unchanged.
     */
    private String regionId;
    private String serveName;
    private Integer serveOn;
    private Long updateTime;

    public String getActivityName() {
        return activityName;
    }

    public Integer getActivityOn() {
        return activityOn;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getOrderName() {
        return orderName;
    }

    public Integer getOrderOn() {
        return orderOn;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getServeName() {
        return serveName;
    }

    public Integer getServeOn() {
        return serveOn;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityOn(Integer activityOn) {
        this.activityOn = activityOn;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderOn(Integer orderOn) {
        this.orderOn = orderOn;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setServeName(String serveName) {
        this.serveName = serveName;
    }

    public void setServeOn(Integer serveOn) {
        this.serveOn = serveOn;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
