/*
 * Mutable holder for the inputs of a create request: an id, a name, a back type and URL, meeting
 * ids, a comment type, user ids and a domain id. Accessors only store and return values, with no
 * validation.
 */
package com.selveno.bdconference.entity;

import java.util.List;

public class ConferenceCreateParam {
    private String id;
    private String name;
    /**
     * Boxed, so backType and commentType stay null until set, and a caller can tell "not given"
     * apart from 0.
     */
    private Integer backType;
    private String backUrl;
    /**
     * The setter keeps the caller's list object itself, not a copy. Changes made to that list
     * after setting show up here.
     */
    private List<String> meetingsIds;
    private Integer commentType;
    /**
     * Held by reference like meetingsIds. It is null until set, and an empty list is kept as
     * given.
     */
    private List<String> userIds;
    private String domainId;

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

    public String getId() {
        return id;
    }

    public List<String> getMeetingsIds() {
        return meetingsIds;
    }

    public String getName() {
        return name;
    }

    public List<String> getUserIds() {
        return userIds;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setMeetingsIds(List<String> meetingsIds) {
        this.meetingsIds = meetingsIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
