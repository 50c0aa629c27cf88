package com.selveno.bdprofile.entity;

/**
 * Account login data handed to the login page's appLogin().
 */
public class LoginParam {
    private String userName;
    private String password;
    private String loginType;
    private String smsToken;

    public LoginParam(String userName, String password, String loginType, String smsToken) {
        this.userName = userName;
        this.password = password;
        this.loginType = loginType;
        this.smsToken = smsToken;
    }
}
