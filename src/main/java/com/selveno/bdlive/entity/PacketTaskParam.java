/*
 * Pairs an activity id with a participation rule, given as a type code and a content string. The
 * fields are boxed or String, so each one stays null until it is set instead of defaulting to 0,
 * and no setter checks its value.
 */
package com.selveno.bdlive.entity;

public class PacketTaskParam {

    private Long activityId;
    private String participationRuleContent;
    private Integer participationRuleType;

    public Long getActivityId() {
        return activityId;
    }

    public String getParticipationRuleContent() {
        return participationRuleContent;
    }

    public Integer getParticipationRuleType() {
        return participationRuleType;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public void setParticipationRuleContent(String participationRuleContent) {
        this.participationRuleContent = participationRuleContent;
    }

    public void setParticipationRuleType(Integer participationRuleType) {
        this.participationRuleType = participationRuleType;
    }
}
