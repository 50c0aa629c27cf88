/*
 * Holds one meeting as seen by one user, mixing meeting-wide values such as title, times, counts
 * and whole-meeting mute with that user's status, host flag and mute setting. It can be filled
 * field by field, merged from a MeetingAttendItem, or passed between Android components as a
 * Parcelable. Most numbers are wrapper types so that missing values stay null, and the parcel
 * format records this with a presence byte per field. getNumJoin and getLayoutType turn those
 * nulls into usable ints.
 */
package com.selveno.bdrtc.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MeetingItem implements Parcelable {

  /**
   * Kept in step with status by getLayoutType; while status is null the stored value (default 0,
   * from the setter or from a parcel) is returned as it is.
   */
  private int layoutType;//布局，status为1时是1，否则是0
  private String id;
  private String userId;
  private String title;
  private Long startTime;
  private Long endTime;
  private Integer num;
  private Integer numJoin;
  private Integer status;
  private String nowLookUserId;
  private Integer allMuteType;//admin整个会议静音
  private Integer adminMuteType;//admin整个会议静音用户
  //用户的
  private Integer userstatus;
  private Integer muteType;//admin_member普通会员静音
  private Integer orders;
  private Integer lookType;
  private String msg;
  private Integer userNum;
  private Integer homeowner;

  public Integer getAdminMuteType() {
    return adminMuteType;
  }

  public Integer getAllMuteType() {
    return allMuteType;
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

  public String getMsg() {
    return msg;
  }

  public Integer getHomeowner() {
    return homeowner;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public Long getStartTime() {
    return startTime;
  }

  public Long getEndTime() {
    return endTime;
  }

  public Integer getNum() {
    return num;
  }

  public Integer getStatus() {
    return status;
  }

  public String getUserId() {
    return userId;
  }

  public String getNowLookUserId() {
    return nowLookUserId;
  }

  /**
   * Null maps to 0, so callers can unbox the result without a null check.
   */
  public Integer getNumJoin() {
    return numJoin == null ? 0 : numJoin;
  }

  /**
   * Rewrites the field from status on every call when status is known, overriding any earlier
   * setLayoutType. Example: status 1 gives 1, status 2 gives 0, and status null returns the stored
   * value unchanged.
   */
  public int getLayoutType() {
    if (status != null) {
      if (status == 1) {
        layoutType = 1;
      } else {
        layoutType = 0;
      }
    }
    return layoutType;
  }

  public Integer getUserstatus() {
    return userstatus;
  }

  public Integer getUserNum() {
    return userNum;
  }

  public void setAdminMuteType(Integer adminMuteType) {
    this.adminMuteType = adminMuteType;
  }

  public void setAllMuteType(Integer allMuteType) {
    this.allMuteType = allMuteType;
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

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setHomeowner(Integer homeowner) {
    this.homeowner = homeowner;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public void setNum(Integer num) {
    this.num = num;
  }

  public void setNumJoin(Integer numJoin) {
    this.numJoin = numJoin;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setNowLookUserId(String nowLookUserId) {
    this.nowLookUserId = nowLookUserId;
  }

  /**
   * Has a lasting effect only while status is null; otherwise the next getLayoutType call replaces
   * it.
   */
  public void setLayoutType(int layoutType) {
    this.layoutType = layoutType;
  }

  public void setUserstatus(Integer userstatus) {
    this.userstatus = userstatus;
  }

  public void setUserNum(Integer userNum) {
    this.userNum = userNum;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Field order must match the Parcel constructor exactly, because values are read back by
   * position. Strings are written directly since writeString accepts null. Each boxed number is
   * preceded by a byte: 0 for null with no value after it, or 1 followed by the value. Example:
   * startTime set, endTime null and status 2 write 1, the long, 0, 1, 2.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.userId);
    dest.writeString(this.title);
    if (this.startTime == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(this.startTime);
    }
    if (this.endTime == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(this.endTime);
    }
    if (this.status == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.status);
    }
    dest.writeString(this.nowLookUserId);
    if (this.allMuteType == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.allMuteType);
    }
    if (this.adminMuteType == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.adminMuteType);
    }
    if (this.userstatus == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.userstatus);
    }
    if (this.muteType == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.muteType);
    }
    if (this.orders == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.orders);
    }
    if (this.lookType == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.lookType);
    }
    dest.writeString(this.msg);
    if (this.userNum == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.userNum);
    }
    if (this.homeowner == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.homeowner);
    }
    // Writes the stored field rather than calling getLayoutType, so a value not yet refreshed from
    // status travels as it is; on the reading side getLayoutType recomputes it whenever status is
    // non-null.
    dest.writeInt(this.layoutType);
    if (this.num == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.num);
    }
    if (this.numJoin == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.numJoin);
    }
  }

  /**
   * Reads in the same order writeToParcel writes; a 0 presence byte leaves the field null and no
   * value is read for it.
   */
  public MeetingItem(Parcel in) {
    this.id = in.readString();
    this.userId = in.readString();
    this.title = in.readString();
    if (in.readByte() == 0) {
      this.startTime = null;
    } else {
      this.startTime = in.readLong();
    }
    if (in.readByte() == 0) {
      this.endTime = null;
    } else {
      this.endTime = in.readLong();
    }
    if (in.readByte() == 0) {
      this.status = null;
    } else {
      this.status = in.readInt();
    }
    this.nowLookUserId = in.readString();
    if (in.readByte() == 0) {
      this.allMuteType = null;
    } else {
      this.allMuteType = in.readInt();
    }
    if (in.readByte() == 0) {
      this.adminMuteType = null;
    } else {
      this.adminMuteType = in.readInt();
    }
    if (in.readByte() == 0) {
      this.userstatus = null;
    } else {
      this.userstatus = in.readInt();
    }
    if (in.readByte() == 0) {
      this.muteType = null;
    } else {
      this.muteType = in.readInt();
    }
    if (in.readByte() == 0) {
      this.orders = null;
    } else {
      this.orders = in.readInt();
    }
    if (in.readByte() == 0) {
      this.lookType = null;
    } else {
      this.lookType = in.readInt();
    }
    this.msg = in.readString();
    if (in.readByte() == 0) {
      this.userNum = null;
    } else {
      this.userNum = in.readInt();
    }
    if (in.readByte() == 0) {
      this.homeowner = null;
    } else {
      this.homeowner = in.readInt();
    }
    this.layoutType = in.readInt();
    if (in.readByte() == 0) {
      this.num = null;
    } else {
      this.num = in.readInt();
    }
    if (in.readByte() == 0) {
      this.numJoin = null;
    } else {
      this.numJoin = in.readInt();
    }
  }

  /**
   * Leaves every field null except layoutType, which is 0.
   */
  public MeetingItem() {
  }

  /**
   * Merges an attendance record: the record's meetingId becomes id, its meetingName becomes title,
   * and the per-user values come from the record itself. Meeting-wide values are copied only when
   * the nested meeting is present, and numJoin then arrives through getNumJoin, so it is 0 rather
   * than null. endTime, orders, lookType and userstatus stay null, and item must not be null.
   */
  public MeetingItem(MeetingAttendItem item) {
    this.id = item.getMeetingId();
    this.userId = item.getUserId();
    this.msg = item.getMsg();
    this.status = item.getStatus();
    this.homeowner = item.getHomeowner();
    this.muteType = item.getMuteType();
    this.title = item.getMeetingName();
    this.startTime = item.getStartTime();
    this.adminMuteType = item.getAdminMuteType();
    MeetingItem meeting = item.getMeeting();
    if (meeting != null) {
      this.allMuteType = meeting.getAllMuteType();
      this.nowLookUserId = meeting.getNowLookUserId();
      this.userNum = meeting.getUserNum();
      this.numJoin = meeting.getNumJoin();
      this.num = meeting.getNum();
    }
  }

  /**
   * Used by the Parcelable mechanism to rebuild instances through the Parcel constructor and to
   * size typed arrays.
   */
  public static final Creator<MeetingItem> CREATOR = new Creator<MeetingItem>() {
    @Override public MeetingItem createFromParcel(Parcel source) {
      return new MeetingItem(source);
    }

    @Override public MeetingItem[] newArray(int size) {
      return new MeetingItem[size];
    }
  };
}
