/*
 * Pairs two lists of ConferenceMemberItem, named live and notlive. Each list is stored and
 * returned by reference with no copying, and is null until its setter runs.
 */
package com.selveno.bdconference.entity;

import java.util.List;

/**
 * des：会议成员管理界面列表数据
 */

public class ConferenceMemberList {

    /**
     * Nothing keeps a member out of both lists; the split is whatever the caller assigns.
     */
    private List<ConferenceMemberItem> live;
    private List<ConferenceMemberItem> notlive;

    public List<ConferenceMemberItem> getLive() {
        return live;
    }

    public void setLive(List<ConferenceMemberItem> live) {
        this.live = live;
    }

    public List<ConferenceMemberItem> getNotlive() {
        return notlive;
    }

    public void setNotlive(List<ConferenceMemberItem> notlive) {
        this.notlive = notlive;
    }


}
