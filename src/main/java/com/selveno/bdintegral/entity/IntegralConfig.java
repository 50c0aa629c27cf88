/*
 * Holds one points mission as a Room row in integral_config, with its string list and its custom
 * award steps stored through the two converters registered on the class. Most members only carry
 * server values. getNextAward and completeCustomAward both walk customAwards: the first picks the
 * pending step with the smallest award time, and the second marks steps as granted by changing the
 * listed objects in place. Because the objects are changed in place, anyone holding the same list
 * sees the granted flag at once, and a later getNextAward moves on to the next step.
 */
package com.selveno.bdintegral.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.selveno.bdintegral.data.IntegralCustomAwardListConverter;
import com.selveno.bdintegral.data.StringListConverter;

import java.util.List;

/**
 * One points mission as the server sends it (operatingtools/app/inmissions/missions) and as it is
 * kept in the integral_config table. type: 2 read, 3 collect, 4 share, 5 invite, 6 topic, 7 reply,
 * 8 like, 9 follow, 10 quiz, 11 comment, 12 watch time; period: 0 daily, 1 weekly, 2 monthly,
 * -1 once; growType: 1 add, 2 multiply, 3 custom awards.
 */
@Entity(tableName = "integral_config")
@TypeConverters({StringListConverter.class, IntegralCustomAwardListConverter.class})
public class IntegralConfig {
    // The mission id is the primary key, so it must be set before the row is stored, and two
    // missions cannot share a row.
    @PrimaryKey
    @NonNull
    private Long id;
    private String title;
    private Integer type;
    private Integer shows;
    private Integer toplimit;
    private Integer awardType;
    private Integer award;
    private Integer growType;
    private Integer growNum;
    private String quickUrl;
    private Integer period;
    private Integer position;
    private Integer duration;
    private Integer completeNum;
    private Boolean completed;
    // Stored in one column through one of the registered converters rather than in a table of its
    // own.
    private List<String> integralList;
    // Kept in this row through one of the registered converters; getNextAward and
    // completeCustomAward treat a null list as having no steps.
    private List<IntegralCustomAward> customAwards;
    private Integer integralTotal;

    /**
     * The pending custom award with the smallest award time, or null when none is left.
     */
    public IntegralCustomAward getNextAward() {
        // Stays null when the list is null, empty or fully completed, which is how callers learn
        // that no step is left.
        IntegralCustomAward next = null;
        if (customAwards != null) {
            for (IntegralCustomAward award : customAwards) {
                // The strict less-than keeps the first of equal times in list order; e.g. steps at
                // 60s (done), 120s, 120s and 300s give the first 120s step.
                if (!award.isCompleted() && (next == null || award.getAwardTime() < next.getAwardTime())) {
                    next = award;
                }
            }
        }
        return next;
    }

    /**
     * Marks the custom award with this id as granted.
     */
    public void completeCustomAward(Integer awardId) {
        // A null list makes this a no-op.
        if (customAwards != null) {
            for (IntegralCustomAward award : customAwards) {
                // awardId must not be null because equals is called on it; a step whose id is null
                // never matches, and every step with the same id is marked, not only the first.
                if (awardId.equals(award.getId())) {
                    award.setCompleted(true);
                }
            }
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getShows() {
        return shows;
    }

    public void setShows(Integer shows) {
        this.shows = shows;
    }

    public Integer getToplimit() {
        return toplimit;
    }

    public void setToplimit(Integer toplimit) {
        this.toplimit = toplimit;
    }

    public Integer getAwardType() {
        return awardType;
    }

    public void setAwardType(Integer awardType) {
        this.awardType = awardType;
    }

    public Integer getAward() {
        return award;
    }

    public void setAward(Integer award) {
        this.award = award;
    }

    public Integer getGrowType() {
        return growType;
    }

    public void setGrowType(Integer growType) {
        this.growType = growType;
    }

    public Integer getGrowNum() {
        return growNum;
    }

    public void setGrowNum(Integer growNum) {
        this.growNum = growNum;
    }

    public String getQuickUrl() {
        return quickUrl;
    }

    public void setQuickUrl(String quickUrl) {
        this.quickUrl = quickUrl;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(Integer completeNum) {
        this.completeNum = completeNum;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public List<String> getIntegralList() {
        return integralList;
    }

    public void setIntegralList(List<String> integralList) {
        this.integralList = integralList;
    }

    public List<IntegralCustomAward> getCustomAwards() {
        return customAwards;
    }

    public void setCustomAwards(List<IntegralCustomAward> customAwards) {
        this.customAwards = customAwards;
    }

    public Integer getIntegralTotal() {
        return integralTotal;
    }

    public void setIntegralTotal(Integer integralTotal) {
        this.integralTotal = integralTotal;
    }
}
