/*
 * Carries one request's filters and paging as plain fields with getters and setters. Every int
 * field starts at 0 when left unset, while types is an Integer and stays null until set, so it
 * alone can carry no value at all.
 */
package com.selveno.bdfiles.entity;

/**
 * Body of upload/api/file/list: a user's files filtered by shows, status, liveType and types, one page.
 */
public class FileListParam {
    private String userId;
    private int shows;
    private int status;
    private int liveType;
    /**
     * Boxed, so setTypes(null) is accepted; getTypes can then return null, and unboxing that into
     * an int would throw.
     */
    private Integer types;
    private int pageNum;
    private int pageSize;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getShows() {
        return shows;
    }

    public void setShows(int shows) {
        this.shows = shows;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public Integer getTypes() {
        return types;
    }

    public void setTypes(Integer types) {
        this.types = types;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
