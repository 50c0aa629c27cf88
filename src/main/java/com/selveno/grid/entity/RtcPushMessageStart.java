/*
 * Carries the details of an incoming call push (room, the inviting homeowner, a linked message id
 * and divcol, title and content) as plain String fields, and lets it travel between Android
 * components as a Parcelable. writeToParcel writes the eleven fields in one fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR is how the platform rebuilds the
 * object from a Parcel. In this document DialingView reads the homeowner name and photo to fill
 * its screen, and reads otherMsgId and otherMsgDivcol to report the room status.
 */
package com.selveno.grid.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RtcPushMessageStart implements Parcelable {

    /**
     * Each field stays null until its setter or the Parcel constructor fills it.
     */
    private String roomId;
    private String roomdiv;
    private String createtime;
    private String homeowner;
    /**
     * The capitalised name is used as it stands by the getter, the setter and both Parcel methods.
     */
    private String HomeownerRegion;
    private String homeownerPhoto;
    private String homeownerName;
    private String otherMsgId;
    private String otherMsgDivcol;
    private String title;
    private String content;

    public String getRoomId() {
        return roomId;
    }

    public String getRoomdiv() {
        return roomdiv;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getHomeowner() {
        return homeowner;
    }

    public String getHomeownerRegion() {
        return HomeownerRegion;
    }

    public String getHomeownerPhoto() {
        return homeownerPhoto;
    }

    public String getHomeownerName() {
        return homeownerName;
    }

    public String getOtherMsgId() {
        return otherMsgId;
    }

    public String getOtherMsgDivcol() {
        return otherMsgDivcol;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomdiv(String roomdiv) {
        this.roomdiv = roomdiv;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setHomeowner(String homeowner) {
        this.homeowner = homeowner;
    }

    /**
     * The field name differs from the parameter only by case, so no this. prefix is needed here.
     */
    public void setHomeownerRegion(String homeownerRegion) {
        HomeownerRegion = homeownerRegion;
    }

    public void setHomeownerPhoto(String homeownerPhoto) {
        this.homeownerPhoto = homeownerPhoto;
    }

    public void setHomeownerName(String homeownerName) {
        this.homeownerName = homeownerName;
    }

    public void setOtherMsgId(String otherMsgId) {
        this.otherMsgId = otherMsgId;
    }

    public void setOtherMsgDivcol(String otherMsgDivcol) {
        this.otherMsgDivcol = otherMsgDivcol;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Creates an empty message that the setters then fill.
     */
    public RtcPushMessageStart() {

    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. It must match the reads in the Parcel constructor one for
        // one, or every later field is read into the wrong slot.
        dest.writeString(roomId);
        dest.writeString(roomdiv);
        dest.writeString(createtime);
        dest.writeString(homeowner);
        dest.writeString(HomeownerRegion);
        dest.writeString(homeownerPhoto);
        dest.writeString(homeownerName);
        dest.writeString(otherMsgId);
        dest.writeString(otherMsgDivcol);
        dest.writeString(title);
        dest.writeString(content);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. A null written by writeString
     * comes back as null from readString.
     */
    public RtcPushMessageStart(Parcel in) {
        this.roomId = in.readString();
        this.roomdiv = in.readString();
        this.createtime = in.readString();
        this.homeowner = in.readString();
        this.HomeownerRegion = in.readString();
        this.homeownerPhoto = in.readString();
        this.homeownerName = in.readString();
        this.otherMsgId = in.readString();
        this.otherMsgDivcol = in.readString();
        this.title = in.readString();
        this.content = in.readString();
    }

    /**
     * Android uses this factory to rebuild single objects and arrays after the object crosses a
     * process or Intent boundary.
     */
    public static final Creator<RtcPushMessageStart> CREATOR = new Creator<RtcPushMessageStart>() {
        @Override
        public RtcPushMessageStart createFromParcel(Parcel in) {
            return new RtcPushMessageStart(in);
        }

        @Override
        public RtcPushMessageStart[] newArray(int size) {
            return new RtcPushMessageStart[size];
        }
    };
}
