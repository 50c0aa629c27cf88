/*
 * Carries one meeting participant's state, copied between Android components through Parcel and
 * ordered for display by compareTo. writeToParcel and the Parcel constructor form a pair that must
 * write and read the same fields in the same order. Each nullable number travels as a presence
 * byte followed by its value only when present. getRtcId lazily fills rtcId from the JSON held in
 * msg and keeps the result, and getShowName picks the label shown for the member.
 */
package com.selveno.bdrtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.crypto.GsonHolder;

public class MeetingMember implements Parcelable, Comparable<MeetingMember> {

    private String id;//成员id
    private String meetingId;//会议id
    private String userId;//用户id
    private Integer status;//状态
    private Integer muteType;//禁麦状态
    private Integer adminMuteType;//全员禁麦状态
    private Integer orders;// -99 排在最前
    private Integer lookType;// 看会状态
    /**
     * JSON text that getRtcId parses into RtcMessage2 to obtain rtcId.
     */
    private String msg;//rtc信息
    private Integer homeowner; // 1 排在前面
    private String realName;
    private String name;
    private String photo;
    private boolean self;
    /**
     * Cached result of getRtcId; stays null until set directly or parsed from msg.
     */
    private String rtcId;

    private Integer waitAnswer;//等待回复
    private Long waitTime;
    private boolean localMute = false;//是否本地闭麦

    private Integer keyNum;
    private boolean reInvitable = false;//是否可重被邀请

    private boolean scribing = false;
    /**
     * Not written to the Parcel, so a member rebuilt from a Parcel always has showing false.
     */
    private boolean showing =false;

    /**
     * Also not written to the Parcel, so a rebuilt member has 0 here.
     */
    private long scribeChangeTime;

    private boolean volume;

    public MeetingMember() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getAdminMuteType () {
        return adminMuteType;
    }

    public Integer getHomeowner () {
        return homeowner;
    }

    public String getId () {
        return id;
    }

    public Integer getKeyNum () {
        return keyNum;
    }

    public Integer getLookType () {
        return lookType;
    }

    public String getMeetingId () {
        return meetingId;
    }

    public String getMsg () {
        return msg;
    }

    public Integer getMuteType () {
        return muteType;
    }

    public String getName () {
        return name;
    }

    public Integer getOrders () {
        return orders;
    }

    public String getPhoto () {
        return photo;
    }

    public String getRealName () {
        return realName;
    }

    /**
     * Parses msg with the shared Gson instance and caches the userId of the resulting RtcMessage2.
     * Any exception thrown while parsing or reading the result is swallowed, leaving rtcId null so
     * the next call tries again.
     */
    public String getRtcId() {
        if (rtcId == null) {
            try {
                rtcId = ((RtcMessage2) GsonHolder.getInstance().getGson().fromJson(msg, RtcMessage2.class)).getUserId();
            }
            catch (Exception e) {
            }
        }
        return rtcId;
    }

    public long getScribeChangeTime() {
        return scribeChangeTime;
    }

    /**
     * Falls back to name when realName is null or empty, so it returns null only when realName is
     * empty or null and name is null.
     */
    public String getShowName () {
        return TextUtils.isEmpty(realName) ? name : realName;
    }

    public Integer getStatus () {
        return status;
    }

    public String getUserId () {
        return userId;
    }

    public Integer getWaitAnswer () {
        return waitAnswer;
    }

    public Long getWaitTime () {
        return waitTime;
    }

    public boolean isLocalMute () {
        return localMute;
    }

    public boolean isReInvitable() {
        return reInvitable;
    }

    public boolean isScribing() {
        return scribing;
    }

    public boolean isSelf () {
        return self;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isVolume() {
        return volume;
    }

    public void setAdminMuteType (Integer adminMuteType) {
        this.adminMuteType = adminMuteType;
    }

    public void setHomeowner (Integer homeowner) {
        this.homeowner = homeowner;
    }

    public void setId (String id) {
        this.id = id;
    }

    public void setKeyNum (Integer keyNum) {
        this.keyNum = keyNum;
    }

    public void setLocalMute (boolean localMute) {
        this.localMute = localMute;
    }

    public void setLookType (Integer lookType) {
        this.lookType = lookType;
    }

    public void setMeetingId (String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMsg (String msg) {
        this.msg = msg;
    }

    public void setMuteType (Integer muteType) {
        this.muteType = muteType;
    }

    public void setName (String name) {
        this.name = name;
    }

    public void setOrders (Integer orders) {
        this.orders = orders;
    }

    public void setPhoto (String photo) {
        this.photo = photo;
    }

    public void setReInvitable (boolean reInvitable) {
        this.reInvitable = reInvitable;
    }

    public void setRealName (String realName) {
        this.realName = realName;
    }

    public void setRtcId (String rtcId) {
        this.rtcId = rtcId;
    }

    public void setScribeChangeTime(long scribeChangeTime) {
        this.scribeChangeTime = scribeChangeTime;
    }

    public void setScribing(boolean scribing) {
        this.scribing = scribing;
    }

    public void setSelf (boolean self) {
        this.self = self;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setStatus (Integer status) {
        this.status = status;
    }

    public void setUserId (String userId) {
        this.userId = userId;
    }

    public void setVolume(boolean volume) {
        this.volume = volume;
    }

    public void setWaitAnswer (Integer waitAnswer) {
        this.waitAnswer = waitAnswer;
    }

    public void setWaitTime (Long waitTime) {
        this.waitTime = waitTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.meetingId);
        dest.writeString(this.userId);
        if (this.status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.status);
        }
        if (this.muteType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.muteType);
        }
        if (this.adminMuteType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.adminMuteType);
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
        if (this.homeowner == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.homeowner);
        }
        dest.writeString(this.realName);
        dest.writeString(this.name);
        dest.writeString(this.photo);
        dest.writeByte((byte) (this.self ? 1 : 0));
        dest.writeString(this.rtcId);
        if (this.waitAnswer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.waitAnswer);
        }
        if (this.waitTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.waitTime);
        }
        dest.writeByte((byte) (localMute ? 1 : 0));
        if (keyNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(keyNum);
        }
        dest.writeByte((byte) (this.reInvitable ? 1 : 0));
        dest.writeByte((byte) (this.scribing ? 1 : 0));
        // volume is the last value; anything added after it must also be read last in the Parcel
        // constructor.
        dest.writeByte((byte) (this.volume ? 1 : 0));
    }

    @Override
    public int compareTo(MeetingMember o) {
        if (self) {
            return -1;
        }
        if (o.self) {
            return 1;
        }

        // orders is unboxed here, so it must be non-null for any member that gets past the self
        // checks.
        if (orders == -99) {
            return -1;
        }
        if (o.orders == -99) {
            return 1;
        }

        // The null check lets members without a homeowner value fall through to the orders
        // comparison.
        if (homeowner != null && homeowner == 1) {
            return -1;
        }
        if (o.homeowner != null && o.homeowner == 1) {
            return 1;
        }

        // Plain subtraction: orders 2 against 5 gives -3, placing this member first.
        return orders - o.orders;
    }

    /**
     * Used by the Android framework to rebuild members and arrays of members from a Parcel; it
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<MeetingMember> CREATOR = new Parcelable.Creator<MeetingMember>() {
        @Override
        public MeetingMember createFromParcel(Parcel source) {
            return new MeetingMember(source);
        }

        @Override
        public MeetingMember[] newArray(int size) {
            return new MeetingMember[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. A 0 presence byte restores null
     * without consuming an int or long.
     */
    public MeetingMember(Parcel in) {
        this.id = in.readString();
        this.meetingId = in.readString();
        this.userId = in.readString();
        if (in.readByte() == 0) {
            this.status = null;
        } else {
            this.status = in.readInt();
        }
        if (in.readByte() == 0) {
            this.muteType = null;
        } else {
            this.muteType = in.readInt();
        }
        if (in.readByte() == 0) {
            this.adminMuteType = null;
        } else {
            this.adminMuteType = in.readInt();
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
            this.homeowner = null;
        } else {
            this.homeowner = in.readInt();
        }
        this.realName = in.readString();
        this.name = in.readString();
        this.photo = in.readString();
        this.self = in.readByte() != 0;
        this.rtcId = in.readString();
        if (in.readByte() == 0) {
            this.waitAnswer = null;
        } else {
            this.waitAnswer = in.readInt();
        }
        if (in.readByte() == 0) {
            this.waitTime = null;
        } else {
            this.waitTime = in.readLong();
        }
        this.localMute = in.readByte() != 0;
        if (in.readByte() == 0) {
            this.keyNum = null;
        } else {
            this.keyNum = in.readInt();
        }
        this.reInvitable = in.readByte() != 0;
        this.scribing = in.readByte() != 0;
        this.volume = in.readByte() != 0;
    }
}
