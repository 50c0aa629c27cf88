/*
 * Holds ten settings as plain fields, each with a getter and setter pair; setters store their
 * argument unchanged, and nothing is validated or derived.
 */
package com.selveno.grid.entity;

// 内容区模块
public class GContentItem {
    /**
     * title is the only object field and stays null until setTitle is called.
     */
    private String title;
    private int style;
    /**
     * count is a plain int, so an unset value reads as 0, never null.
     */
    private int count;
    /**
     * The boolean flags start false until a setter runs.
     */
    private boolean showMore;
    private boolean showTitle;
    /**
     * The explicit 0 matches Java's default for int, so dataSource and articleLabel start at 0
     * just as the other int fields do.
     */
    private int dataSource=0;
    private boolean randomGrab;
    private int activityCategory;
    private int channelId;
    private int articleLabel=0;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public int getActivityCategory() {
        return activityCategory;
    }

    public void setActivityCategory(int activityCategory) {
        this.activityCategory = activityCategory;
    }

    public boolean isRandomGrab() {
        return randomGrab;
    }

    public void setRandomGrab(boolean randomGrab) {
        this.randomGrab = randomGrab;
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

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public int getArticleLabel() {
        return articleLabel;
    }

    public void setArticleLabel(int articleLabel) {
        this.articleLabel = articleLabel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
