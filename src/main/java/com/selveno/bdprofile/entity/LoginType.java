package com.selveno.bdprofile.entity;

/**
 * Auth version and login domain the server announces.
 */
public class LoginType {
    private int status;
    private int identifier;
    private String domain;

    public int getStatus() {
        return status;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getDomain() {
        return domain;
    }
}
