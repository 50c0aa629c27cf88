/*
 * Plain holder of a meeting id, a user id, a mute type and a status, with getters and setters and
 * no other logic.
 */
package com.selveno.bdrtc.entity;

public class MuteParam {
    private String meetingId;//会议id
    /**
     * Primitive int, so an unset value reads as 0 rather than null, unlike the boxed muteType in
     * MeetingMember.
     */
    private int muteType;//禁麦状态
    private int status;
    private String userId;

    public String getMeetingId () {
        return meetingId;
    }

    public int getMuteType () {
        return muteType;
    }

    public int getStatus () {
        return status;
    }

    public String getUserId () {
        return userId;
    }

    public void setMeetingId (String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMuteType (int muteType) {
        this.muteType = muteType;
    }

    public void setStatus (int status) {
        this.status = status;
    }

    public void setUserId (String userId) {
        this.userId = userId;
    }
}
