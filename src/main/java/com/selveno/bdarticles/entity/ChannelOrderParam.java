/*
 * Wraps the channel list sent in the request body.
 */
package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * Body of cms/app/channel/channelByTime.
 */
public class ChannelOrderParam {
    /**
     * Null until it is set.
     */
    private List<ChannelOrderItem> channels;

    public List<ChannelOrderItem> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelOrderItem> channels) {
        this.channels = channels;
    }
}
