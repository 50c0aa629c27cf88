/*
 * Bean of paging parameters for a message list request: page number, page size, message type and
 * user id.
 */
package com.selveno.xsd.entity;

/**
 * 消息列表实体类
 */
public class MsgListItem {
    private int pageNum;
    private int pageSize;
    private Integer type;
    private String userId;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * type is a boxed Integer that starts null and is unboxed here, so setType must be called
     * before getType.
     */
    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
