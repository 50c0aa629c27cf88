package com.selveno.bdprofile.entity;

/**
 * Reply of the device lookup: whether the account is logged in somewhere, for which user, and the
 * encrypted device id of that login.
 */
public class CheckLogin {
    private boolean have;
    private String userId;
    private String device;

    public boolean getHave() {
        return have;
    }

    public String getUserId() {
        return userId;
    }

    public String getDevice() {
        return device;
    }
}
