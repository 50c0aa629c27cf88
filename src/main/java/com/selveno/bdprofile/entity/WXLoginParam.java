package com.selveno.bdprofile.entity;

import com.selveno.bdbase.entity.WXUser;

/**
 * WeChat user handed to the login page's wxLogin().
 */
public class WXLoginParam {
    private WXUser user;

    public WXLoginParam(WXUser user) {
        this.user = user;
    }
}
