/*
 * Holds three independent long counters for a channel; each one is 0 until it is set.
 */
package com.selveno.bdarticles.entity;

/**
 * Counters of a channel: published articles, reads and likes.
 */
public class ChannelCount {
    private long pubNum;
    private long reads;
    private long likes;

    public long getPubNum() {
        return pubNum;
    }

    public void setPubNum(long pubNum) {
        this.pubNum = pubNum;
    }

    public long getReads() {
        return reads;
    }

    public void setReads(long reads) {
        this.reads = reads;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }
}
