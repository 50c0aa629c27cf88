/*
 * Request parameters for fetching an article list. commend and source start at 0, while the other
 * fields stay null until set.
 */
package com.selveno.bdarticles.entity;

import com.selveno.bdarticles.ArticleSdkConfig;

public class ElemArtParam {
    private Integer channelId;
    private Integer commend = 0;
    private Boolean needpic;
    private Integer orderType;
    private Integer size;
    private Integer source = 0;
    private Integer type;

    public Integer getChannelId() {
        return this.channelId;
    }

    public Integer getCommend() {
        return this.commend;
    }

    /**
     * Can return null if setNeedpic was never called.
     */
    public Boolean getNeedpic() {
        return this.needpic;
    }


    public Integer getOrderType() {
        return this.orderType;
    }

    public Integer getSize() {
        return this.size;
    }

    public Integer getSource() {
        return this.source;
    }

    public Integer getType() {
        return this.type;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setCommend(Integer commend) {
        this.commend = commend;
    }

    /**
     * Overrides the caller when the SDK config disables pictures: needpic becomes false whatever
     * was passed. Otherwise the argument is stored as is, null included.
     */
    public void setNeedpic(Boolean needpic) {
        if (!ArticleSdkConfig.getInstance().isNeedPic()) {
            this.needpic = false;
        } else {
            this.needpic = needpic;
        }
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
