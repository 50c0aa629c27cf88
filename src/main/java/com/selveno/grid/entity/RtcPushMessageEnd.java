/*
 * Carries five string values for one pushed message and implements Parcelable, so the values can
 * be flattened into a Parcel and rebuilt from it.
 */
package com.selveno.grid.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RtcPushMessageEnd implements Parcelable {

    private String roomId;// 房间ID
    private String roomDivcol;// 房间DIVCOL
    private String liveMsgType;
    private String title;
    private String content;


    public RtcPushMessageEnd() {
    }

    /**
     * Reads roomId, roomDivcol, liveMsgType, title and content in that order, which must match
     * writeToParcel field for field; a new field has to go into the same spot in both.
     */
    public RtcPushMessageEnd(Parcel in) {
        roomId = in.readString();
        roomDivcol = in.readString();
        liveMsgType = in.readString();
        title = in.readString();
        content = in.readString();
    }

    /**
     * Lets Parcel rebuild instances by calling the Parcel constructor; newArray only allocates.
     */
    public static final Creator<RtcPushMessageEnd> CREATOR = new Creator<RtcPushMessageEnd>() {
        @Override
        public RtcPushMessageEnd createFromParcel(Parcel in) {
            return new RtcPushMessageEnd(in);
        }

        @Override
        public RtcPushMessageEnd[] newArray(int size) {
            return new RtcPushMessageEnd[size];
        }
    };

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomDivcol() {
        return roomDivcol;
    }

    public void setRoomDivcol(String roomDivcol) {
        this.roomDivcol = roomDivcol;
    }

    public String getLiveMsgType() {
        return liveMsgType;
    }

    public void setLiveMsgType(String liveMsgType) {
        this.liveMsgType = liveMsgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString with no presence bytes, and Parcel's string methods carry
        // null, so null values come back as null.
        dest.writeString(roomId);
        dest.writeString(roomDivcol);
        dest.writeString(liveMsgType);
        dest.writeString(title);
        dest.writeString(content);
    }
}
