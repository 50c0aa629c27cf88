/*
 * Holds one domain record as a mutable bean that Android can pass between components as a
 * Parcelable. Two getters add logic: getShowName falls back from nickName to name, and
 * getTimeShiftDays substitutes 7 when no value was set. writeToParcel and the Parcel constructor
 * must read and write the fields in the same fixed order. The nullable timeShiftDays is written as
 * a presence byte followed by an optional int.
 */
package com.selveno.bdbase.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class Domain implements Parcelable {
    private String id;
    private String name;
    private String cover;
    private String pull;
    private int types;
    private int shows;
    private String explains;
    private String nickName;
    private String back;
    private int allowMsg;
    /**
     * Starts at -1 only for objects built with the no-arg constructor; the Parcel constructor
     * overwrites it with whatever was written.
     */
    private int pullType = -1;
    private String programName;
    /**
     * Boxed so that null can mean unset; the getter hides the null, but the field and the parcel
     * keep it.
     */
    private Integer timeShiftDays;

    public int getAllowMsg() {
        return allowMsg;
    }

    public String getBack() {
        return back;
    }

    public String getCover() {
        return cover;
    }

    public String getExplains() {
        return explains;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getPull() {
        return pull;
    }

    public int getPullType() {
        return pullType;
    }

    public String getShowName() {
        // TextUtils.isEmpty is true for both null and "", so nickName "" with name "A" returns
        // "A". The result can still be null when name is null.
        if (TextUtils.isEmpty(nickName))
            return name;
        else
            return nickName;
    }

    public int getShows() {
        return shows;
    }

    public Integer getTimeShiftDays() {
        // Never returns null: an unset or null field gives 7, and a stored 3 gives 3. The setter
        // still accepts null, so a null value survives a parcel round trip.
        return null == timeShiftDays ? 7 : timeShiftDays;
    }

    public int getTypes() {
        return types;
    }

    public void setAllowMsg(int allowMsg) {
        this.allowMsg = allowMsg;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public void setPullType(int pullType) {
        this.pullType = pullType;
    }

    public void setShows(int shows) {
        this.shows = shows;
    }

    public void setTimeShiftDays(Integer timeShiftDays) {
        this.timeShiftDays = timeShiftDays;
    }

    public void setTypes(int types) {
        this.types = types;
    }


    /**
     * The Parcelable mechanism looks up this static field by the name CREATOR to rebuild instances
     * and arrays.
     */
    public static final Creator<Domain> CREATOR = new Creator<Domain>() {
        @Override
        public Domain createFromParcel(Parcel in) {
            return new Domain(in);
        }

        @Override
        public Domain[] newArray(int size) {
            return new Domain[size];
        }
    };

    public Domain() {
    }

    public Domain(Parcel in) {
        // Reads must match writeToParcel one for one. An added, removed or reordered field would
        // shift every later read and put values in the wrong fields.
        id = in.readString();
        name = in.readString();
        cover = in.readString();
        pull = in.readString();
        types = in.readInt();
        shows = in.readInt();
        explains = in.readString();
        nickName = in.readString();
        back = in.readString();
        allowMsg = in.readInt();
        pullType = in.readInt();
        programName = in.readString();
        // Byte 0 means null and no int follows; any other byte means an int comes next. For
        // example, 5 is written as byte 1 followed by int 5.
        byte flag = in.readByte();
        timeShiftDays = flag == 0 ? null : in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(pull);
        dest.writeInt(types);
        dest.writeInt(shows);
        dest.writeString(explains);
        dest.writeString(nickName);
        dest.writeString(back);
        dest.writeInt(allowMsg);
        dest.writeInt(pullType);
        dest.writeString(programName);
        // Parcel has no nullable int, so a presence byte comes before the optional value to keep
        // null apart from 0.
        if (null == timeShiftDays) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(timeShiftDays);
        }

    }
}
