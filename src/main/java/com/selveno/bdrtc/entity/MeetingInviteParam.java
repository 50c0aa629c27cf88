/*
 * Carries the values for inviting members to a meeting: meeting id and title plus lists of chosen
 * user ids and department ids, with no logic of its own.
 */
package com.selveno.bdrtc.entity;

import java.util.List;

public class MeetingInviteParam {

  private String id;
  private String title;
  private List<String> users;//会议成员数据userId
  private List<String> departments;//会议成员部门Id
  /**
   * A primitive int, so it reads 0 when never set instead of null.
   */
  private int numJoin;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public List<String> getUsers() {
    return users;
  }

  public List<String> getDepartments() {
    return departments;
  }

  public int getNumJoin() {
    return numJoin;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUsers(List<String> users) {
    this.users = users;
  }

  public void setDepartments(List<String> departments) {
    this.departments = departments;
  }

  public void setNumJoin(int numJoin) {
    this.numJoin = numJoin;
  }
}
