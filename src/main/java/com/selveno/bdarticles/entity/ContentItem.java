/*
 * Holds the settings of a home recommend block as plain fields without logic. The booleans are
 * false and the ints 0 until set. count and showCount are separate numbers with no rule linking
 * them, and style is an int whose values are not defined here.
 */
package com.selveno.bdarticles.entity;

/**
 * Settings of a home recommend block, read from its element config.
 */
public class ContentItem {
    private String title;
    private int channelId;
    /**
     * Defaults to false until set.
     */
    private boolean randomGrab;
    private boolean showMore;
    private boolean showTitle;
    private int style;
    private int count;
    private int showCount;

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

    public boolean isRandomGrab() {
        return randomGrab;
    }

    public void setRandomGrab(boolean randomGrab) {
        this.randomGrab = randomGrab;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
