package com.selveno.bdintegral.entity;

/**
 * One notice of the points pages: title and text.
 */
public class IntegralNoticeCarousel {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
