/*
 * Holds the paging and ordering fields of a channel page request. The int fields default to 0 and
 * type defaults to null, so each value the request needs must be set.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of cms/app/channel/channelPage: channels of a group and type, paged and ordered.
 */
public class ChannelPageParam {
    private int groupId;
    private String type;
    private int page;
    private int size;
    /**
     * An int code; this class gives it no meaning.
     */
    private int orderType;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
