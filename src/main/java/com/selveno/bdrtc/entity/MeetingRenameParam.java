/*
 * Carries a meeting id and its new title for a rename request. Both are set at construction but
 * stay settable, and neither is checked for null or empty.
 */
package com.selveno.bdrtc.entity;

/**
 * Body of .../video/meeting/updateMeeting: the meeting id and its new title.
 */
public class MeetingRenameParam {

    private String id;
    private String title;

    public MeetingRenameParam(String id, String title) {
        this.id = id;
        this.title = title;
    }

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

}
