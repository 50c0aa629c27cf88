/*
 * Serializable holder of one live room's data: ids, title and cover, the owner's name, photo and
 * counters, and status codes for play, caster and replay. It also holds the region it belongs to
 * and two nested objects, the running stream in anchorLive and a replay in lookBack. It has only
 * getters and setters, one pair per field, so its rules are those of serialization. Every field
 * type must itself be Serializable, and with no serialVersionUID declared the stream id is
 * computed from the class shape, so adding or removing a field breaks reading instances serialized
 * before.
 */
package com.selveno.bdregion.entity;

import java.io.Serializable;

/**
 * A live room (anchor) with its current stream, caster and replay state, and its anchor's store.
 */
public class LiveItem implements Serializable {
    private String id;
    private String liveId;
    private String title;
    private String cover;
    private String userId;
    private String userName;
    private String userPhoto;
    private int fans;
    private int speech;
    private int anchorUserStatus;
    private int playStatus;
    private int casterType;
    private String caster;
    private int casterPlayStatus;
    private int lookBackType;
    /**
     * The PreLiveItem here has an anchor field of type LiveItem, so the two can refer to each
     * other; Java serialization writes an object already in the stream as a back-reference, so
     * such a loop does not recurse forever.
     */
    private PreLiveItem lookBack;
    /**
     * Boxed, so unlike the int status fields, which read 0 when unset, it can be null to mean no
     * value.
     */
    private Long lastPlayTime;
    private String regionId;
    private String regionName;
    private String regionPhoto;
    private int type;
    /**
     * Null until set; a null field serializes without error, while a field type that is not
     * Serializable would make writing the whole item throw.
     */
    private AnchorLive anchorLive;
    private String storeId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserPhoto() { return userPhoto; }
    public void setUserPhoto(String userPhoto) { this.userPhoto = userPhoto; }
    public int getFans() { return fans; }
    public void setFans(int fans) { this.fans = fans; }
    public int getSpeech() { return speech; }
    public void setSpeech(int speech) { this.speech = speech; }
    public int getAnchorUserStatus() { return anchorUserStatus; }
    public void setAnchorUserStatus(int anchorUserStatus) { this.anchorUserStatus = anchorUserStatus; }
    public int getPlayStatus() { return playStatus; }
    public void setPlayStatus(int playStatus) { this.playStatus = playStatus; }
    public int getCasterType() { return casterType; }
    public void setCasterType(int casterType) { this.casterType = casterType; }
    public String getCaster() { return caster; }
    public void setCaster(String caster) { this.caster = caster; }
    public int getCasterPlayStatus() { return casterPlayStatus; }
    public void setCasterPlayStatus(int casterPlayStatus) { this.casterPlayStatus = casterPlayStatus; }
    public int getLookBackType() { return lookBackType; }
    public void setLookBackType(int lookBackType) { this.lookBackType = lookBackType; }
    public PreLiveItem getLookBack() { return lookBack; }
    public void setLookBack(PreLiveItem lookBack) { this.lookBack = lookBack; }
    public Long getLastPlayTime() { return lastPlayTime; }
    public void setLastPlayTime(Long lastPlayTime) { this.lastPlayTime = lastPlayTime; }
    public String getRegionId() { return regionId; }
    public void setRegionId(String regionId) { this.regionId = regionId; }
    public String getRegionName() { return regionName; }
    public void setRegionName(String regionName) { this.regionName = regionName; }
    public String getRegionPhoto() { return regionPhoto; }
    public void setRegionPhoto(String regionPhoto) { this.regionPhoto = regionPhoto; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public AnchorLive getAnchorLive() { return anchorLive; }
    public void setAnchorLive(AnchorLive anchorLive) { this.anchorLive = anchorLive; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
}
