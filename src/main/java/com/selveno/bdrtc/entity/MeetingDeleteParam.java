/*
 * Holds the single meeting id sent to delete a meeting; the constructor sets it and the setter can
 * replace it.
 */
package com.selveno.bdrtc.entity;

/**
 * Body of .../video/meeting/delete.
 */
public class MeetingDeleteParam {

    private String id;

    public MeetingDeleteParam(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
