/*
 * Search request holding a real-name keyword plus a page number and page size, with no range check
 * on either.
 */
package com.selveno.bdrtc.entity;

/**
 * Request body of the user search (lnoa/api/user/info/list): real name keyword and paging.
 */
public class UserSearch {

    private String realName;
    /**
     * pageNum and pageSize are primitive ints, so an unset page goes out as 0, never as null.
     */
    private int pageNum;
    private int pageSize;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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
