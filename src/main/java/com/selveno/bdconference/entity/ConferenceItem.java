/*
 * Mutable record of one item, with about twenty fields: counters, type codes, user details, a
 * nested SignItem and two forms of domain data. It implements Serializable, but every member is
 * still a plain field with a getter and setter that do no conversion or checking.
 */
package com.selveno.bdconference.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field changes it, and previously serialized instances then fail
 * to deserialize.
 */
public class ConferenceItem implements Serializable {
    private String id;
    private String name;
    /**
     * All numeric fields here are boxed Integers. Each reads back null until set, so compare with
     * equals or null-check before unboxing.
     */
    private Integer status;
    private String url;
    /**
     * Stored by reference; the setter does not copy the list.
     */
    private List<String> userObjs;
    private Integer commentType;
    private String logo;
    private Integer liveNum;
    private Integer lookNum;
    private String backUrl;
    private Integer liveTime;
    /**
     * Nested SignItem, null until setSigninInfo is called. signinInfoType is a separate field, and
     * nothing here keeps the two consistent.
     */
    private SignItem signinInfo;
    private Integer backType;
    private Integer lookType;
    private String userId;
    private String userName;
    private String userPhoto;
    private String domainId;
    /**
     * The raw domainJson string and the DomainObj below are set independently. No method here
     * parses one into the other, so whoever fills this item must set both if both are read.
     */
    private String domainJson;
    /**
     * Holds a DomainObj with rtm, flv and m3u8 strings. It stays null unless set explicitly, even
     * when domainJson holds text.
     */
    private DomainObj domainJsonObj;
    private Integer signinInfoType;

    public Integer getBackType() {
        return backType;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public Integer getCommentType() {
        return commentType;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getDomainJson() {
        return domainJson;
    }

    public DomainObj getDomainJsonObj() {
        return domainJsonObj;
    }

    public String getId() {
        return id;
    }

    public Integer getLiveNum() {
        return liveNum;
    }

    public Integer getLiveTime() {
        return liveTime;
    }

    public String getLogo() {
        return logo;
    }

    public Integer getLookNum() {
        return lookNum;
    }

    public Integer getLookType() {
        return lookType;
    }

    public String getName() {
        return name;
    }

    public SignItem getSigninInfo() {
        return signinInfo;
    }

    public Integer getSigninInfoType() {
        return signinInfoType;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public List<String> getUserObjs() {
        return userObjs;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setBackType(Integer backType) {
        this.backType = backType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setCommentType(Integer commentType) {
        this.commentType = commentType;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDomainJson(String domainJson) {
        this.domainJson = domainJson;
    }

    public void setDomainJsonObj(DomainObj domainJsonObj) {
        this.domainJsonObj = domainJsonObj;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveNum(Integer liveNum) {
        this.liveNum = liveNum;
    }

    public void setLiveTime(Integer liveTime) {
        this.liveTime = liveTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLookNum(Integer lookNum) {
        this.lookNum = lookNum;
    }

    public void setLookType(Integer lookType) {
        this.lookType = lookType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSigninInfo(SignItem signinInfo) {
        this.signinInfo = signinInfo;
    }

    public void setSigninInfoType(Integer signinInfoType) {
        this.signinInfoType = signinInfoType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserObjs(List<String> userObjs) {
        this.userObjs = userObjs;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
