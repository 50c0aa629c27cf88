/*
 * Holds one reporter's profile and counters: name, photo, department, article and fan counts,
 * follow status, order, status and two timestamps. Numeric fields default to 0 and string fields
 * to null when never set.
 */
package com.selveno.bdarticles.entity;

public class ReporterList {
    private int articleCount;
    /**
     * Both timestamps are plain longs; this class fixes no unit for them.
     */
    private long createTime;
    private String department;
    private int fansCount;
    /**
     * Follow state is a plain int with no meaning given to its values here; VideoJournaList keeps
     * the same field as a String.
     */
    private int followStatus;
    private String id;
    /**
     * orders is a String here but an int in VideoJournaList, so values need converting to move
     * between the two.
     */
    private String orders;
    private String reporterName;
    private String reporterPhoto;
    private int status;
    private long updateTime;

    public int getArticleCount() {
        return this.articleCount;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getDepartment() {
        return this.department;
    }

    public int getFansCount() {
        return this.fansCount;
    }

    public int getFollowStatus() {
        return this.followStatus;
    }

    public String getId() {
        return this.id;
    }

    public String getOrders() {
        return this.orders;
    }

    public String getReporterName() {
        return this.reporterName;
    }

    public String getReporterPhoto() {
        return this.reporterPhoto;
    }

    public int getStatus() {
        return this.status;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    public void setReporterPhoto(String reporterPhoto) {
        this.reporterPhoto = reporterPhoto;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
