package com.selveno.bdarticles.entity;

/**
 * One channel of the by-time channel list request, with its cover.
 */
public class ChannelOrderItem {
    private int channelId;
    private String cover;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
