/*
 * Records whether a message is at the top of an activity, together with the message id, activity
 * id, divcol and top time. Unlike in LiveMessage, top is a primitive boolean and topTime a
 * primitive long, so they read false and 0 until set.
 */
package com.selveno.bdlive.entity;

public class MsgTop {

    private String activityId;
    private String divcol;
    private String msgId;
    private boolean top;
    private long topTime;

    public String getActivityId() {
        return activityId;
    }

    public String getDivcol() {
        return divcol;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getTopTime() {
        return topTime;
    }

    public boolean isTop() {
        return top;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }
}
