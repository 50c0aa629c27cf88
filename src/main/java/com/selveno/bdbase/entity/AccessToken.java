/*
 * Gson fills read-only fields from the reply's keys. Three fields need @SerializedName to map the
 * snake_case keys; the other three share their JSON names.
 */
package com.selveno.bdbase.entity;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat OAuth reply of sns/oauth2/access_token.
 */
public class AccessToken {
    @SerializedName("access_token")
    private String accessToken;

    /**
     * Lifetime as sent in the reply, 0 when the key is absent.
     */
    @SerializedName("expires_in")
    private int expiresIn;

    @SerializedName("refresh_token")
    private String refreshToken;

    private String openid;

    private String scope;

    private String unionid;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }
}
