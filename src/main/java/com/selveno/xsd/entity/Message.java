package com.selveno.xsd.entity;

/**
 * One message of the volunteer service: id, category (0 team, 1 task, 2 system, 3 wish, 4 review, 5 order), title, text, the page it opens, when it was sent (ms) and readeType 1 once read.
 */
public class Message {
    private String id;
    private int type;
    private String title;
    private String content;
    private String url;
    private Long createTime;
    private int readeType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public int getReadeType() {
        return readeType;
    }

    public void setReadeType(int readeType) {
        this.readeType = readeType;
    }
}
