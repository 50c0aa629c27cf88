/*
 * Holds one reporter entry: name, photo, department, article and fan counts, follow status, order
 * and status. Unlike ReporterList it has no timestamps, keeps followStatus as a String and orders
 * as an int.
 */
package com.selveno.bdarticles.entity;

public class VideoJournaList {
    private int articleCount;
    private String department;
    private int fansCount;
    /**
     * Null when never set, unlike ReporterList's int follow status, which defaults to 0.
     */
    private String followStatus;
    private String id;
    private int orders;
    private String reporterName;
    private String reporterPhoto;
    /**
     * Plain int, 0 when never set, with no meaning given to its values here.
     */
    private int status;

    public int getArticleCount() {
        return this.articleCount;
    }

    public String getDepartment() {
        return this.department;
    }

    public int getFansCount() {
        return this.fansCount;
    }

    public String getFollowStatus() {
        return this.followStatus;
    }

    public String getId() {
        return this.id;
    }

    public int getOrders() {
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

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrders(int orders) {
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
}
