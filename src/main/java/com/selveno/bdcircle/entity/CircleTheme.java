/*
 * Holds one CircleTheme record with its counters, author fields, text, images and video, and
 * carries it through an Android Parcel. The Parcel constructor and writeToParcel must handle the
 * fields in the same order, and CREATOR rebuilds instances from that stream. The image list is
 * derived lazily from the comma-separated img string the first time getImgBean is called.
 * VideoPlayAdapter2 matches records by getId, plays getVideo and raises the count through
 * setComment.
 */
package com.selveno.bdcircle.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircleTheme implements Parcelable {
    /**
     * Stored and parcelled, but getAddress does not return it.
     */
    private String address;
    /** 自动评论数 */
    private int automaticComment;
    private int automaticLike;
    private String circleId;
    private String circleName;
    /** 动态浏览数 */
    private int click;
    private int collection;
    /**
     * Comment count; VideoPlayAdapter2.addCommentCount raises it by one for each record whose id
     * matches.
     */
    private int comment;
    private String content;
    private long createTime;
    private String divcol;
    /** 设备 */
    private String equipment;
    private int essence;
    private int follow;
    /**
     * Key used to find and replace this record in VideoPlayAdapter2's list.
     */
    private String id;
    /**
     * Comma-separated string that getImgBean splits into imgBean.
     */
    private String img;

    /**
     * Cache built from img on the first getImgBean call, or set directly through setImgBean or the
     * parcel.
     */
    private List<String> imgBean;

    private String ip;
    private int likes;
    private int locking;
    /** 是否是长文本动态 */
    private int longText;
    private long modifyTime;
    private int myLike;
    private String name;
    private int recommend;
    private long sortTime;
    private int status;
    private int top;
    private long topTime;
    private int type;
    private String userId;
    private String userName;
    private String userPhoto;
    /**
     * Address handed to the player's setUp when this record's row plays.
     */
    private String video;
    /** 视频封面 */
    private String videoCover;
    private List<String> videoCoverBean;
    private String imgMsg;
    private String videoMsg;
    /**
     * Neither likeObj nor commentObj is part of the parcel, so copies made through CREATOR have
     * both set to null.
     */
    private List<LikeItem> likeObj;
    private CommentItem commentObj;
    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field needs the same
     * change in both places, or every later field reads the wrong bytes. createStringArrayList
     * gives null where a null list was written.
     */
    public CircleTheme(Parcel parcel) {
        automaticComment = parcel.readInt();
        automaticLike = parcel.readInt();
        circleId = parcel.readString();
        circleName = parcel.readString();
        click = parcel.readInt();
        collection = parcel.readInt();
        comment = parcel.readInt();
        content = parcel.readString();
        createTime = parcel.readLong();
        divcol = parcel.readString();
        equipment = parcel.readString();
        essence = parcel.readInt();
        follow = parcel.readInt();
        id = parcel.readString();
        img = parcel.readString();
        imgBean = parcel.createStringArrayList();
        ip = parcel.readString();
        likes = parcel.readInt();
        locking = parcel.readInt();
        longText = parcel.readInt();
        modifyTime = parcel.readLong();
        myLike = parcel.readInt();
        name = parcel.readString();
        recommend = parcel.readInt();
        sortTime = parcel.readLong();
        status = parcel.readInt();
        top = parcel.readInt();
        topTime = parcel.readLong();
        type = parcel.readInt();
        userId = parcel.readString();
        userName = parcel.readString();
        userPhoto = parcel.readString();
        video = parcel.readString();
        videoCover = parcel.readString();
        videoCoverBean = parcel.createStringArrayList();
        imgMsg = parcel.readString();
        videoMsg = parcel.readString();
        address = parcel.readString();
    }

    public String getAddress() {
        // Always an empty string, regardless of setAddress or the parcelled value.
        return "";
    }

    public int getAutomaticComment() {
        return automaticComment;
    }

    public int getAutomaticLike() {
        return automaticLike;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public int getClick() {
        return click;
    }

    public int getCollection() {
        return collection;
    }

    public int getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDivcol() {
        return divcol;
    }

    public String getEquipment() {
        return equipment;
    }

    public int getEssence() {
        return essence;
    }

    public int getFollow() {
        return follow;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public List<String> getImgBean() {
        // TextUtils.isEmpty also covers null, so an absent or empty img yields null even when
        // imgBean was set.
        if (TextUtils.isEmpty(img)) return null;
        // The split runs only once. For example, "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"], and
        // String.split drops trailing empty pieces, so "a.jpg," gives ["a.jpg"].
        if (imgBean == null) {
            imgBean = new ArrayList<>();
            imgBean.addAll(Arrays.asList(img.split(",")));
        }
        return imgBean;
    }

    public String getImgMsg() {
        return imgMsg;
    }

    public String getIp() {
        return ip;
    }

    public int getLikes() {
        return likes;
    }

    public int getLocking() {
        return locking;
    }

    public int getLongText() {
        return longText;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getMyLike() {
        return myLike;
    }

    public String getName() {
        return name;
    }

    public int getRecommend() {
        return recommend;
    }

    public long getSortTime() {
        return sortTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTop() {
        return top;
    }

    public long getTopTime() {
        return topTime;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public List<String> getVideoCoverBean() {
        // Returned as stored; unlike getImgBean, it is not derived from videoCover.
        return videoCoverBean;
    }

    public String getVideoMsg() {
        return videoMsg;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAutomaticComment(int automaticComment) {
        this.automaticComment = automaticComment;
    }

    public void setAutomaticLike(int automaticLike) {
        this.automaticLike = automaticLike;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setEssence(int essence) {
        this.essence = essence;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Changing img after getImgBean has run leaves the cached imgBean as it was.
     */
    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Replaces the list that getImgBean returns as long as img is non-empty.
     */
    public void setImgBean(List<String> imgBean) {
        this.imgBean = imgBean;
    }

    public void setImgMsg(String imgMsg) {
        this.imgMsg = imgMsg;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLocking(int locking) {
        this.locking = locking;
    }

    public void setLongText(int longText) {
        this.longText = longText;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMyLike(int myLike) {
        this.myLike = myLike;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoCoverBean(List<String> videoCoverBean) {
        this.videoCoverBean = videoCoverBean;
    }

    public void setVideoMsg(String videoMsg) {
        this.videoMsg = videoMsg;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }


    public List<LikeItem> getLikeObj() {
        return likeObj;
    }

    public void setLikeObj(List<LikeItem> likeObj) {
        this.likeObj = likeObj;
    }

    public CommentItem getCommentObj() {
        return commentObj;
    }

    public void setCommentObj(CommentItem commentObj) {
        this.commentObj = commentObj;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the layout the Parcel constructor reads back, with address last in both.
        parcel.writeInt(automaticComment);
        parcel.writeInt(automaticLike);
        parcel.writeString(circleId);
        parcel.writeString(circleName);
        parcel.writeInt(click);
        parcel.writeInt(collection);
        parcel.writeInt(comment);
        parcel.writeString(content);
        parcel.writeLong(createTime);
        parcel.writeString(divcol);
        parcel.writeString(equipment);
        parcel.writeInt(essence);
        parcel.writeInt(follow);
        parcel.writeString(id);
        parcel.writeString(img);
        // writeStringList accepts null, and createStringArrayList then returns null on read.
        parcel.writeStringList(imgBean);
        parcel.writeString(ip);
        parcel.writeInt(likes);
        parcel.writeInt(locking);
        parcel.writeInt(longText);
        parcel.writeLong(modifyTime);
        parcel.writeInt(myLike);
        parcel.writeString(name);
        parcel.writeInt(recommend);
        parcel.writeLong(sortTime);
        parcel.writeInt(status);
        parcel.writeInt(top);
        parcel.writeLong(topTime);
        parcel.writeInt(type);
        parcel.writeString(userId);
        parcel.writeString(userName);
        parcel.writeString(userPhoto);
        parcel.writeString(video);
        parcel.writeString(videoCover);
        parcel.writeStringList(videoCoverBean);
        parcel.writeString(imgMsg);
        parcel.writeString(videoMsg);
        parcel.writeString(address);
    }

    /**
     * Android uses this to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<CircleTheme> CREATOR =
            new Creator<CircleTheme>() {

        @Override
        public CircleTheme createFromParcel(Parcel parcel) {
            return new CircleTheme(parcel);
        }

        @Override
        public CircleTheme[] newArray(int i) {
            // Returns an array of nulls for the framework to fill.
            return new CircleTheme[i];
        }
    };
}
