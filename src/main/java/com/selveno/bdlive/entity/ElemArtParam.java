/*
 * Request body for fetching one channel's articles: how many, which channel, whether pictures are
 * wanted, and the sort order.
 */
package com.selveno.bdlive.entity;

/**
 * Body of cms/app/channel/elemarts: the latest articles of one channel.
 */
public class ElemArtParam {

    /**
     * All fields are primitives, so one that is never set stays 0 or false; there is no unset
     * value.
     */
    private int size;
    private int channelId;
    private boolean needpic;
    private int orderType;

    public int getSize() {
        return size;
    }

    public int getChannelId() {
        return channelId;
    }

    public boolean isNeedpic() {
        return needpic;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setNeedpic(boolean needpic) {
        this.needpic = needpic;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
