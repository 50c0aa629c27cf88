package com.selveno.bdlive.entity;

/**
 * Body of a message posted to a live room: the room (activity or domain) id and the HTML content.
 */
public class LiveMessageParam {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
