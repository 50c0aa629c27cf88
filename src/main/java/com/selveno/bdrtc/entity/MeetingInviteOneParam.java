package com.selveno.bdrtc.entity;

/**
 * Body of .../video/meeting/invitationOne: the meeting id and the user invited again.
 */
public class MeetingInviteOneParam {

    private String id;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
