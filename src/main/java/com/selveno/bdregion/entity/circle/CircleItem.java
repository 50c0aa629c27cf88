/*
 * Parcelable holder of one circle video: the author, title, cover and video addresses, a nullable
 * review status, like, comment and follow values, and a place as latitude and longitude. The
 * Parcel constructor and writeToParcel must list fields in the same order, and CREATOR is how
 * Android rebuilds an item from a Parcel. A field added to the class must therefore be added to
 * both methods at the same position.
 */
package com.selveno.bdregion.entity.circle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A region-circle short video with its author, counters, review status and place.
 */
public class CircleItem implements Parcelable {
    private String id;
    private String divcol;
    private String userId;
    private String userName;
    private String userPhoto;
    private String title;
    private String videoCover;
    private String video;
    /**
     * Integer rather than int so a missing status stays null; AnchorCircleAdapter shows 0 as 待审核,
     * 2 as 未通过, and anything else, null included, as just the author name.
     */
    private Integer status;
    private int myLike;
    private long likes;
    private long comment;
    private int follow;
    private double latitude;
    private double longitude;

    /**
     * No-argument constructor for building an item field by field through setters.
     */
    public CircleItem() {
    }

    protected CircleItem(Parcel in) {
        id = in.readString();
        divcol = in.readString();
        userId = in.readString();
        userName = in.readString();
        userPhoto = in.readString();
        title = in.readString();
        videoCover = in.readString();
        video = in.readString();
        // readValue pairs with writeValue, which tags the value's type and can carry null; a
        // readInt here could not tell null from a number and would misalign with the write.
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        myLike = in.readInt();
        likes = in.readLong();
        comment = in.readLong();
        follow = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(divcol);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userPhoto);
        dest.writeString(title);
        dest.writeString(videoCover);
        dest.writeString(video);
        dest.writeValue(status);
        dest.writeInt(myLike);
        dest.writeLong(likes);
        dest.writeLong(comment);
        dest.writeInt(follow);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name when reading a CircleItem from a Parcel;
     * newArray lets typed arrays of items be built for it.
     */
    public static final Creator<CircleItem> CREATOR = new Creator<CircleItem>() {
        @Override
        public CircleItem createFromParcel(Parcel in) {
            return new CircleItem(in);
        }

        @Override
        public CircleItem[] newArray(int size) {
            return new CircleItem[size];
        }
    };

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDivcol() { return divcol; }
    public void setDivcol(String divcol) { this.divcol = divcol; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserPhoto() { return userPhoto; }
    public void setUserPhoto(String userPhoto) { this.userPhoto = userPhoto; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getVideoCover() { return videoCover; }
    public void setVideoCover(String videoCover) { this.videoCover = videoCover; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public int getMyLike() { return myLike; }
    public void setMyLike(int myLike) { this.myLike = myLike; }
    public long getLikes() { return likes; }
    public void setLikes(long likes) { this.likes = likes; }
    public long getComment() { return comment; }
    public void setComment(long comment) { this.comment = comment; }
    public int getFollow() { return follow; }
    public void setFollow(int follow) { this.follow = follow; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
