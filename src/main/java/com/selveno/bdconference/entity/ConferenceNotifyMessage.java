package com.selveno.bdconference.entity;

/**
 * Push payload of a conference notice: the conference id, the title and content shown, and a picture URL.
 */
public class ConferenceNotifyMessage {

    private String id;
    private String title;
    private String content;
    private String photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
