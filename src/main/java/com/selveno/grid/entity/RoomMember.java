/*
 * Holds one room member's state, which can be written to an Android Parcel and sorted.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. Each
 * nullable Integer is preceded by a 0/1 presence byte, and each boolean is written as one byte.
 * compareTo puts the local member first, then any member whose orders is -99, then the rest by
 * ascending orders.
 */
package com.selveno.grid.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RoomMember implements Parcelable, Comparable<RoomMember> {

    private String id;
    private Integer status;
    private Integer muteType;//禁言
    private Integer adminMuteType;//主持人禁言
    private Integer orders;//排序
    private Integer lookType;
    private String name;
    private boolean videoEnable = false;//是否有可用的视频；
    private boolean self = false;//是否是自己
    private String rtcId;
    private boolean localMute = false;
    private Integer keyNum;
    private boolean reInvitable = false;//是否可以重新邀请

    /**
     * Leaves every field at its default: objects null and booleans false.
     */
    public RoomMember() {
    }

    /**
     * Sets only id and name; all Integer fields stay null and are written with a 0 presence byte.
     */
    public RoomMember(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads in exactly the order writeToParcel writes, because any mismatch shifts every later
     * read. A presence byte of 0 yields null; anything else is followed by the int value.
     */
    public RoomMember(Parcel in) {
        id = in.readString();
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
        if (in.readByte() == 0) {
            muteType = null;
        } else {
            muteType = in.readInt();
        }
        if (in.readByte() == 0) {
            adminMuteType = null;
        } else {
            adminMuteType = in.readInt();
        }
        if (in.readByte() == 0) {
            orders = null;
        } else {
            orders = in.readInt();
        }
        if (in.readByte() == 0) {
            lookType = null;
        } else {
            lookType = in.readInt();
        }
        name = in.readString();
        // Any nonzero byte reads as true.
        videoEnable = in.readByte() != 0;
        self = in.readByte() != 0;
        rtcId = in.readString();
        localMute = in.readByte() != 0;
        if (in.readByte() == 0) {
            keyNum = null;
        } else {
            keyNum = in.readInt();
        }
        reInvitable = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<RoomMember> CREATOR = new Creator<RoomMember>() {
        @Override
        public RoomMember createFromParcel(Parcel in) {
            return new RoomMember(in);
        }

        @Override
        public RoomMember[] newArray(int size) {
            return new RoomMember[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getAdminMuteType() {
        return adminMuteType;
    }

    public void setAdminMuteType(Integer adminMuteType) {
        this.adminMuteType = adminMuteType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getMuteType() {
        return muteType;
    }

    public void setMuteType(Integer muteType) {
        this.muteType = muteType;
    }

    public Integer getOrders() {
        return orders;
    }

    public void setOrders(Integer orders) {
        this.orders = orders;
    }

    public Integer getLookType() {
        return lookType;
    }

    public void setLookType(Integer lookType) {
        this.lookType = lookType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVideoEnable() {
        return videoEnable;
    }

    public void setVideoEnable(boolean videoEnable) {
        this.videoEnable = videoEnable;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getRtcId() {
        return rtcId;
    }

    public void setRtcId(String rtcId) {
        this.rtcId = rtcId;
    }

    public boolean isLocalMute() {
        return localMute;
    }

    public void setLocalMute(boolean localMute) {
        this.localMute = localMute;
    }

    public Integer getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(Integer keyNum) {
        this.keyNum = keyNum;
    }

    public boolean isReInvitable() {
        return reInvitable;
    }

    public void setReInvitable(boolean reInvitable) {
        this.reInvitable = reInvitable;
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Example: a null status writes only byte 0, while status 5 writes byte 1 then int 5,
        // which the constructor reads back as 5.
        if (status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status);
        }
        if (muteType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(muteType);
        }
        if (adminMuteType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(adminMuteType);
        }
        if (orders == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(orders);
        }
        if (lookType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(lookType);
        }
        // Strings are written directly, and booleans become 1 or 0 bytes so the reader's != 0 test
        // restores them.
        dest.writeString(name);
        dest.writeByte((byte) (videoEnable ? 1 : 0));
        dest.writeByte((byte) (self ? 1 : 0));
        dest.writeString(rtcId);
        dest.writeByte((byte) (localMute ? 1 : 0));
        if (keyNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(keyNum);
        }
        dest.writeByte((byte) (reInvitable ? 1 : 0));
    }


    @Override
    public int compareTo(@NonNull RoomMember roomMember) {


        // The local member sorts before any other; this is checked before orders.
        if (this.self) {
            return -1;
        }
        if (roomMember.self) {
            return 1;
        }
        // The Integer orders is unboxed against the int literal, so this is a numeric test; -99
        // places a member right after the local one.
        if (this.orders == -99) {
            return -1;
        }
        if (roomMember.orders == -99) {
            return 1;
        }

        // Ascending by orders: comparing 3 with 5 gives -2, so the member with 3 comes first.
        return this.orders - roomMember.orders;
    }
}
