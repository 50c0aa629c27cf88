/*
 * Holds one user's attendance record for a meeting. Per-user values such as status, host flag and
 * mute settings sit on this object, and meeting-wide values sit in the nested meeting. The
 * MeetingItem constructor that takes this type merges both into one MeetingItem. Wrapper types let
 * an absent value stay null rather than 0.
 */
package com.selveno.bdrtc.entity;

public class MeetingAttendItem {

  /**
   * Record id, separate from meetingId; the MeetingItem merge uses meetingId as the meeting's id
   * and does not read this one.
   */
  private String id;

  private String meetingId;//会议ID
  private String meetingName;//会议名称
  private String msg;
  private String userId;//用户id
  private Long startTime;//时间
  private Integer status;//状态
  private Integer homeowner;//是否主持人

  private Integer muteType;//静音类型
  /**
   * orders and lookType are not carried over by the MeetingItem merge.
   */
  private Integer orders;
  private Integer adminMuteType;

  /**
   * May be null; the merge then copies only the per-user fields.
   */
  private MeetingItem meeting;//会议信息

  private Integer lookType;

  public String getId() {
    return id;
  }

  public String getMeetingId() {
    return meetingId;
  }

  public String getMsg() {
    return msg;
  }

  public String getUserId() {
    return userId;
  }

  public Long getStartTime() {
    return startTime;
  }

  public Integer getStatus() {
    return status;
  }

  public MeetingItem getMeeting() {
    return meeting;
  }

  public String getMeetingName() {
    return meetingName;
  }

  public Integer getAdminMuteType() {
    return adminMuteType;
  }

  public Integer getMuteType() {
    return muteType;
  }

  public Integer getOrders() {
    return orders;
  }

  public Integer getLookType() {
    return lookType;
  }

  public Integer getHomeowner() {
    return homeowner;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setMeetingId(String meetingId) {
    this.meetingId = meetingId;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public void setMeeting(MeetingItem meeting) {
    this.meeting = meeting;
  }

  public void setMeetingName(String meetingName) {
    this.meetingName = meetingName;
  }

  public void setAdminMuteType(Integer adminMuteType) {
    this.adminMuteType = adminMuteType;
  }

  public void setMuteType(Integer muteType) {
    this.muteType = muteType;
  }

  public void setOrders(Integer orders) {
    this.orders = orders;
  }

  public void setLookType(Integer lookType) {
    this.lookType = lookType;
  }

  public void setHomeowner(Integer homeowner) {
    this.homeowner = homeowner;
  }
}
