package com.selveno.bdintegral.entity;

/**
 * One friend who joined with the user's invite code and the points the inviter got for it.
 */
public class InvitedToRecord {
    private String username;
    private int inviterIntegral;
    private long createtime;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getInviterIntegral() {
        return inviterIntegral;
    }

    public void setInviterIntegral(int inviterIntegral) {
        this.inviterIntegral = inviterIntegral;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
}
