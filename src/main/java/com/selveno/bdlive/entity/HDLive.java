/*
 * Parcelable record with many nullable fields: counters, timestamps, user and domain details,
 * image fields and playback sources. writeToParcel and the Parcel constructor work as a pair and
 * must handle the same fields in the same order: each nullable number is preceded by a presence
 * byte, and each Boolean is packed into one three-state byte. CREATOR passes incoming parcels to
 * that constructor. getLiveUrl chooses the playback address from pullDomain or the nested PullObj,
 * and getFirstPhoto takes the first entry of the comma-separated photo string.
 */
package com.selveno.bdlive.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class HDLive implements Parcelable {

    /**
     * Android uses this to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested length.
     */
    public static final Parcelable.Creator<HDLive> CREATOR = new Parcelable.Creator<HDLive>() {
        @Override
        public HDLive createFromParcel(Parcel source) {
            return new HDLive(source);
        }

        @Override
        public HDLive[] newArray(int size) {
            return new HDLive[size];
        }
    };
    
    /**
     * Every numeric and Boolean field is boxed so that null survives a trip through a Parcel; the
     * presence bytes in writeToParcel carry that null state.
     */
    private Integer allowMsg;
    private String backUrl;
    private Long clicks;
    private Long createTime;
    private String domainId;
    private String domainName;
    private Boolean domainPlay;
    private Long endTime;
    private String id;
    private Long likes;
    private Boolean live;
    private String logo;
    private Integer logoHeight;
    private Integer logoWidth;
    private Long modifyTime;
    private String modifyUserId;
    private String modifyUserName;
    private String name;
    private Integer orders;
    private String photo;
    private String pullDomain;
    private Long startTime;
    private Integer status;
    private Integer type;
    private String userId;
    private String userName;
    private Integer videoStatus;
    private String pulljson;
    private String mdescribe;
    private Integer direction;
    /**
     * Nested source that getLiveUrl consults when pullDomain is empty; it is written and read as a
     * nested Parcelable.
     */
    private PullObj pullObj;
    private String verticalCoverImg;
    private Integer isSuperLeague;
    private Integer showClicks;
    private Integer isMainRole;
    private Integer defaultInterface;

    /**
     * No-arg constructor leaves every field null.
     */
    public HDLive() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one side must be
     * mirrored on the other, or every later read lands on the wrong bytes.
     */
    public HDLive(Parcel in) {
        // A zero presence byte means the value was null and no int follows; any other byte means
        // an int follows.
        if (in.readByte() == 0) {
            allowMsg = null;
        } else {
            allowMsg = in.readInt();
        }
        backUrl = in.readString();
        if (in.readByte() == 0) {
            clicks = null;
        } else {
            clicks = in.readLong();
        }
        if (in.readByte() == 0) {
            createTime = null;
        } else {
            createTime = in.readLong();
        }
        domainId = in.readString();
        domainName = in.readString();
        // Booleans use one byte with three states: 0 for null, 1 for true, and any other value for
        // false (writeToParcel writes 2). For example, a stored false is written as 2 and read
        // back as 2 == 1, which gives false.
        byte tmpDomainPlay = in.readByte();
        domainPlay = tmpDomainPlay == 0 ? null : tmpDomainPlay == 1;
        if (in.readByte() == 0) {
            endTime = null;
        } else {
            endTime = in.readLong();
        }
        // Strings carry no presence byte, because readString returns null for a null written by
        // writeString.
        id = in.readString();
        if (in.readByte() == 0) {
            likes = null;
        } else {
            likes = in.readLong();
        }
        // Same three-state byte decoding as domainPlay.
        byte tmpLive = in.readByte();
        live = tmpLive == 0 ? null : tmpLive == 1;
        logo = in.readString();
        if (in.readByte() == 0) {
            logoHeight = null;
        } else {
            logoHeight = in.readInt();
        }
        if (in.readByte() == 0) {
            logoWidth = null;
        } else {
            logoWidth = in.readInt();
        }
        if (in.readByte() == 0) {
            modifyTime = null;
        } else {
            modifyTime = in.readLong();
        }
        modifyUserId = in.readString();
        modifyUserName = in.readString();
        name = in.readString();
        if (in.readByte() == 0) {
            orders = null;
        } else {
            orders = in.readInt();
        }
        photo = in.readString();
        pullDomain = in.readString();
        if (in.readByte() == 0) {
            startTime = null;
        } else {
            startTime = in.readLong();
        }
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        userId = in.readString();
        userName = in.readString();
        if (in.readByte() == 0) {
            videoStatus = null;
        } else {
            videoStatus = in.readInt();
        }
        pulljson = in.readString();
        mdescribe = in.readString();
        if (in.readByte() == 0) {
            direction = null;
        } else {
            direction = in.readInt();
        }
        // Uses PullObj's class loader so the nested object can be recreated; a null written by
        // writeParcelable reads back as null.
        pullObj = in.readParcelable(PullObj.class.getClassLoader());
        verticalCoverImg = in.readString();
        if (in.readByte() == 0) {
            isSuperLeague = null;
        } else {
            isSuperLeague = in.readInt();
        }
        if (in.readByte() == 0) {
            showClicks = null;
        } else {
            showClicks = in.readInt();
        }
        if (in.readByte() == 0) {
            isMainRole = null;
        } else {
            isMainRole = in.readInt();
        }
        // Last value read; it pairs with the last value written in writeToParcel.
        if (in.readByte() == 0) {
            defaultInterface = null;
        } else {
            defaultInterface = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getAllowMsg() {
        return allowMsg;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public Long getClicks() {
        return clicks;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getDefaultInterface() {
        return defaultInterface;
    }

    public Integer getDirection() {
        return direction;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getDomainName() {
        return domainName;
    }

    public Boolean getDomainPlay() {
        return domainPlay;
    }

    public Long getEndTime() {
        return endTime;
    }

    /**
     * Splits photo on commas and returns the first piece, or null when photo is null. For
     * "a.jpg,b.jpg" the result is "a.jpg"; a string made only of commas splits into an empty
     * array, which also yields null.
     */
    public String getFirstPhoto() {
        if (photo == null) {
            return null;
        }
        String[] photos = photo.split(",");
        if (photos.length > 0) {
            return photos[0];
        } else {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public Integer getIsMainRole() {
        return isMainRole;
    }

    public Integer getIsSuperLeague() {
        return isSuperLeague;
    }

    public Long getLikes() {
        return likes;
    }

    public Boolean getLive() {
        return live;
    }

    public String getLiveUrl() {
        // Prefers pullDomain. Only when pullDomain is null or empty and pullObj exists does it
        // return pullObj.getHdDomainM3u8(). If pullDomain is empty and pullObj is null, pullDomain
        // itself is returned, so the result can be empty or null.
        return TextUtils.isEmpty(pullDomain) && pullObj != null ? pullObj.getHdDomainM3u8() : pullDomain;
    }

    public String getLogo() {
        return logo;
    }

    public Integer getLogoHeight() {
        return logoHeight;
    }

    public Integer getLogoWidth() {
        return logoWidth;
    }

    public String getMdescribe() {
        return mdescribe;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public String getModifyUserId() {
        return modifyUserId;
    }

    public String getModifyUserName() {
        return modifyUserName;
    }

    public String getName() {
        return name;
    }

    public Integer getOrders() {
        return orders;
    }

    /**
     * Returns the raw comma-separated string; getFirstPhoto gives only its first entry.
     */
    public String getPhoto() {
        return photo;
    }

    /**
     * Raw value; getLiveUrl adds the fallback to pullObj.
     */
    public String getPullDomain() {
        return pullDomain;
    }

    public PullObj getPullObj() {
        return pullObj;
    }

    public String getPulljson() {
        return pulljson;
    }

    public Integer getShowClicks() {
        return showClicks;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVerticalCoverImg() {
        return verticalCoverImg;
    }

    public Integer getVideoStatus() {
        return videoStatus;
    }

    public void setAllowMsg(Integer allowMsg) {
        this.allowMsg = allowMsg;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setClicks(Long clicks) {
        this.clicks = clicks;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDefaultInterface(Integer defaultInterface) {
        this.defaultInterface = defaultInterface;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setDomainPlay(Boolean domainPlay) {
        this.domainPlay = domainPlay;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsMainRole(Integer isMainRole) {
        this.isMainRole = isMainRole;
    }

    public void setIsSuperLeague(Integer isSuperLeague) {
        this.isSuperLeague = isSuperLeague;
    }

    public void setLikes(Long likes) {
        this.likes = likes;
    }

    public void setLive(Boolean live) {
        this.live = live;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoHeight(Integer logoHeight) {
        this.logoHeight = logoHeight;
    }

    public void setLogoWidth(Integer logoWidth) {
        this.logoWidth = logoWidth;
    }

    public void setMdescribe(String mdescribe) {
        this.mdescribe = mdescribe;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setModifyUserId(String modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    public void setModifyUserName(String modifyUserName) {
        this.modifyUserName = modifyUserName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrders(Integer orders) {
        this.orders = orders;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPullDomain(String pullDomain) {
        this.pullDomain = pullDomain;
    }

    /**
     * Only used by getLiveUrl when pullDomain is empty, so while pullDomain holds text, setting
     * this does not change that result.
     */
    public void setPullObj(PullObj pullObj) {
        this.pullObj = pullObj;
    }

    public void setPulljson(String pulljson) {
        this.pulljson = pulljson;
    }

    public void setShowClicks(Integer showClicks) {
        this.showClicks = showClicks;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerticalCoverImg(String verticalCoverImg) {
        this.verticalCoverImg = verticalCoverImg;
    }

    public void setVideoStatus(Integer videoStatus) {
        this.videoStatus = videoStatus;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // For example, allowMsg 7 is written as byte 1 then int 7, while null becomes byte 0
        // alone, so the reader must check the byte before reading the int.
        if (allowMsg == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(allowMsg);
        }
        dest.writeString(backUrl);
        if (clicks == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(clicks);
        }
        if (createTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(createTime);
        }
        dest.writeString(domainId);
        dest.writeString(domainName);
        // Encodes null as 0, true as 1 and false as 2, matching the decoding in the constructor.
        dest.writeByte((byte)(domainPlay == null ? 0 : domainPlay ? 1 : 2));
        if (endTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(endTime);
        }
        dest.writeString(id);
        if (likes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(likes);
        }
        dest.writeByte((byte)(live == null ? 0 : live ? 1 : 2));
        dest.writeString(logo);
        if (logoHeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(logoHeight);
        }
        if (logoWidth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(logoWidth);
        }
        if (modifyTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(modifyTime);
        }
        dest.writeString(modifyUserId);
        dest.writeString(modifyUserName);
        dest.writeString(name);
        if (orders == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(orders);
        }
        // photo is written whole, comma-separated list included; getFirstPhoto splits it only when
        // it is read.
        dest.writeString(photo);
        dest.writeString(pullDomain);
        if (startTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(startTime);
        }
        if (status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status);
        }
        if (type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(type);
        }
        dest.writeString(userId);
        dest.writeString(userName);
        if (videoStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(videoStatus);
        }
        // pulljson is passed through as a raw string; nothing in this class parses it into
        // pullObj, which is written separately.
        dest.writeString(pulljson);
        dest.writeString(mdescribe);
        if (direction == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(direction);
        }
        // Passes the same flags on to the nested PullObj's own writeToParcel.
        dest.writeParcelable(pullObj, flags);
        dest.writeString(verticalCoverImg);
        if (isSuperLeague == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isSuperLeague);
        }
        if (showClicks == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(showClicks);
        }
        if (isMainRole == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isMainRole);
        }
        // Last value written; it must stay paired with the last value read in the Parcel
        // constructor.
        if (defaultInterface == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(defaultInterface);
        }
    }
}
