/*
 * Request body with the channel, paging, a per-node article count and optional filters. The date
 * filters are nullable Integers, while the other numbers are ints that read as 0 when unset.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of cms/app/timeline/list: date nodes of a channel, filtered by name or date.
 */
public class TimeLimeParam {
    private int channel;
    private int page;
    private int size;
    private int artSize;
    private String name;
    /**
     * These are Integer rather than int, so year, month and day can stay null, distinct from 0,
     * when no date filter is set.
     */
    private Integer year;
    private Integer month;
    private Integer day;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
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

    public int getArtSize() {
        return artSize;
    }

    public void setArtSize(int artSize) {
        this.artSize = artSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }
}
