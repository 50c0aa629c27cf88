/*
 * Holds paging inputs: an activity id, an end-time string, a page number, a page size and an
 * orders string. All are read and written through plain accessors.
 */
package com.selveno.bdconference.entity;

public class MessagePageParam {
    private String activityId;
    /**
     * Kept as text; nothing here parses or formats the time.
     */
    private String endTimeString;
    /**
     * Primitive ints, so an unset page number or size reads back as 0, never null. Nothing here
     * checks for negative or zero values.
     */
    private int pageNum;
    private int pageSize;
    private String orders;

    public String getActivityId() {
        return activityId;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public String getOrders() {
        return orders;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
