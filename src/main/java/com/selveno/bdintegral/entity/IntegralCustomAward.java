package com.selveno.bdintegral.entity;

/**
 * One step of a watch-time mission: after awardTime seconds of video in the mission's period the
 * user can claim award points once; completed records that it was granted.
 */
public class IntegralCustomAward {
    private Integer id;
    private long integralConfigId;
    private int award;
    private int awardTime;
    private boolean completed;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public long getIntegralConfigId() {
        return integralConfigId;
    }

    public void setIntegralConfigId(long integralConfigId) {
        this.integralConfigId = integralConfigId;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getAwardTime() {
        return awardTime;
    }

    public void setAwardTime(int awardTime) {
        this.awardTime = awardTime;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
