package com.selveno.bdprofile.entity;

/**
 * Body of the device lookup.
 */
public class CheckLoginParam {
    private String uid;

    public CheckLoginParam(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
