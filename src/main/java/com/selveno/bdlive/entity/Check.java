package com.selveno.bdlive.entity;

/**
 * Stream authorisation answered by getOauth. Every value but securityToken is encrypted and is
 * decrypted by CheckRequest with the current auth version.
 */
public class Check {

    private String pullKey;
    private String refer;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getPullKey() {
        return pullKey;
    }

    public String getRefer() {
        return refer;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
