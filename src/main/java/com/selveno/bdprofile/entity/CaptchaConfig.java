/*
 * Holds image captcha settings: an int flag for whether the captcha is enabled and a captcha ID,
 * each with a plain getter and setter.
 */
package com.selveno.bdprofile.entity;

public class CaptchaConfig {
    // 图形验证码是否启用
    private int captchaEnabled;
    // 图形验证码的ID
    private String id;

    public int getCaptchaEnabled() {
        return captchaEnabled;
    }

    public String getId() {
        return id;
    }

    public void setCaptchaEnabled(int captchaEnabled) {
        this.captchaEnabled = captchaEnabled;
    }

    public void setId(String id) {
        this.id = id;
    }
}
