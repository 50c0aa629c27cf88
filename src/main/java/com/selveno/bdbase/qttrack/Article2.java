/*
 * Holds the article fields that AnalyticsTracker copies into event properties and that
 * ArticleParamSaver stores as JSON. The fields are public, with plain getters and setters, and
 * only getIsOrigin changes a value on the way out.
 */
package com.selveno.bdbase.qttrack;

public class Article2 {

    public String id;
    public String title;
    public String author;
    /**
     * Boxed, so it stays null when unset, and null is what goes into the property maps.
     */
    public Long publishTime;
    /**
     * Used as current_page_title in the click and page-view events. It is a separate field from
     * PAGE_NAME.
     */
    public String pageName;
    public String type;

    /**
     * 是否原创，未设置时为“是”
     */
    public String isOrigin;

    /**
     * PAGE_NAME and PAGE_ID are used only in the manuscript_play timer properties.
     */
    public String PAGE_NAME;
    public String PAGE_ID;

    public String getAuthor() {
        return author;
    }

    public String getId() {
        return id;
    }

    /**
     * Only null falls back to the default. Any value that has been set is returned as it is.
     */
    public String getIsOrigin() {
        return isOrigin==null ? "是" : isOrigin;
    }

    public String getPAGE_ID() {
        return PAGE_ID;
    }

    public String getPAGE_NAME() {
        return PAGE_NAME;
    }

    public String getPageName() {
        return pageName;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsOrigin(String isOrigin) {
        this.isOrigin = isOrigin;
    }

    public void setPAGE_ID(String PAGE_ID) {
        this.PAGE_ID = PAGE_ID;
    }

    public void setPAGE_NAME(String PAGE_NAME) {
        this.PAGE_NAME = PAGE_NAME;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
