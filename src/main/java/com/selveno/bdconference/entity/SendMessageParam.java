/*
 * Pairs an activity id with content text, both plain strings that are null until set and never
 * checked.
 */
package com.selveno.bdconference.entity;

public class SendMessageParam {
    private String activityId;
    private String content;

    public String getActivityId() {
        return activityId;
    }

    public String getContent() {
        return content;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
