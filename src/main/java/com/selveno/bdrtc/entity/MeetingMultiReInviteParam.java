package com.selveno.bdrtc.entity;

import java.util.List;

/**
 * Body of .../video/meeting/invitationAll: the meeting id and the users invited again.
 */
public class MeetingMultiReInviteParam {

    private String id;
    private List<String> users;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

}
