package com.selveno.bdarticles.entity;

/**
 * One tab of the industry block: a title over a channel.
 */
public class IndustryItem {
    private String title;
    private int channelId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
