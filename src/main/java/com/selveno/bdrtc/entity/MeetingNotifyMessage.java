/*
 * Plain mutable holder for an incoming meeting call push. Every field is a String that starts null
 * and is read and written only through its own getter and setter pair, with no checks or defaults.
 */
package com.selveno.bdrtc.entity;

/**
 * Push payload of an incoming meeting call: meeting id, inviter and the texts shown.
 */
public class MeetingNotifyMessage {

    /**
     * Id of the meeting the call is for; it is the only field that names the meeting itself.
     */
    private String videoMeetingId;
    private String title;
    private String content;
    /**
     * photo and userPhoto are separate fields and neither is derived from the other, so callers
     * must set and read the one they mean.
     */
    private String photo;
    private String realName;
    private String userPhoto;

    public String getVideoMeetingId() {
        return videoMeetingId;
    }

    public void setVideoMeetingId(String videoMeetingId) {
        this.videoMeetingId = videoMeetingId;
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

}
