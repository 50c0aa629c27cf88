/*
 * Holds one match in a schedule, including both teams with their ids, avatars and scores, the
 * match status and sort order, and the linked activity id, status and direction. It is a plain
 * bean read and written through getters and setters. The only derived value is getItemTime, which
 * combines the separately stored date and time into a single display label.
 */
package com.selveno.bdlive.entity;

import time.TimeFormatter;

public class ScheduleItem {

    /**
     * 该比赛信息的唯一标识符
     */
    private String id;

    /**
     * 比赛日期
     */
    private Long matchDate;

    /**
     * 比赛时间
     */
    private Long matchTime;

    /**
     * 对阵双方，主队名称
     */
    private String homeTeam;

    /**
     * 主队分数
     */
    private Integer homeScore;

    /**
     * 客队名称
     */
    private String awayTeam;

    /**
     * 客队分数
     */
    private Integer awayScore;

    /**
     * 比赛状态
     */
    private Integer status;

    /**
     * 排序顺序
     */
    private Integer sortOrder;

    /**
     * 主队ID
     */
    private String homeTeamId;

    /**
     * 主队头像地址
     */
    private String homeTeamAvatar;

    /**
     * 客队ID
     */
    private String awayTeamId;

    /**
     * 客队头像地址
     */
    private String awayTeamAvatar;

    /**
     * 关联的比赛活动id
     */
    private String nwActivityId;


    /**
     * 关联比赛的活动状态
     */
    private Integer nwActivityStatus;

    /**
     * Not read by any logic in this class; it is only stored and returned through its accessors.
     */
    private Integer nwActivityDirection;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 修改时间
     */
    private String modifyTime;


    /**
     * Builds the label from two values: the month and day come from matchDate, and the hours and
     * minutes come from matchTime.
     */
    public String getItemTime(){
        // Both parts are needed, so a missing date or time gives an empty label instead of a
        // partial one.
        if(matchDate==null ||matchTime==null)return "";
        // A separate formatter is made for each value, because the date and time are held as two
        // independent longs rather than one instant.
        TimeFormatter dateFormat= new TimeFormatter(matchDate);
        TimeFormatter timeFormat= new TimeFormatter(matchTime);
        StringBuilder sb= new StringBuilder();
        // The date pattern is joined to the "HH:mm" time by one space, in 24-hour form.
        sb.append(dateFormat.format("MM月dd日")).append(" ").append(timeFormat.format("HH:mm"));
        return sb.toString();
    }

    public Integer getAwayScore() {
        return awayScore;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getAwayTeamAvatar() {
        return awayTeamAvatar;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getHomeScore() {
        return homeScore;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getHomeTeamAvatar() {
        return homeTeamAvatar;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public String getId() {
        return id;
    }

    /**
     * Raw value that getItemTime formats with the month-day pattern.
     */
    public Long getMatchDate() {
        return matchDate;
    }

    /**
     * Raw value that getItemTime formats with the hour-minute pattern.
     */
    public Long getMatchTime() {
        return matchTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public Integer getNwActivityDirection() {
        return nwActivityDirection;
    }

    public String getNwActivityId() {
        return nwActivityId;
    }

    public Integer getNwActivityStatus() {
        return nwActivityStatus;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public Integer getStatus() {
        return status;
    }

    public void setAwayScore(Integer awayScore) {
        this.awayScore = awayScore;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public void setAwayTeamAvatar(String awayTeamAvatar) {
        this.awayTeamAvatar = awayTeamAvatar;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHomeScore(Integer homeScore) {
        this.homeScore = homeScore;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setHomeTeamAvatar(String homeTeamAvatar) {
        this.homeTeamAvatar = homeTeamAvatar;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Setting this to null makes getItemTime return an empty string.
     */
    public void setMatchDate(Long matchDate) {
        this.matchDate = matchDate;
    }

    /**
     * Setting this to null also makes getItemTime return an empty string.
     */
    public void setMatchTime(Long matchTime) {
        this.matchTime = matchTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNwActivityDirection(Integer nwActivityDirection) {
        this.nwActivityDirection = nwActivityDirection;
    }

    public void setNwActivityId(String nwActivityId) {
        this.nwActivityId = nwActivityId;
    }

    public void setNwActivityStatus(Integer nwActivityStatus) {
        this.nwActivityStatus = nwActivityStatus;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
