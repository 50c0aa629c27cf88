/*
 * Carries the values of one captcha check for a phone number: a pass token, lot number, generation
 * time and captcha output, all kept as strings. It also holds a platform type that stays 1 unless
 * setPlatformType changes it. Only plain getters and setters exist, with no checks, so any string
 * field may be null.
 */
package com.selveno.bdprofile.entity;

public class ValidCaptchaParam {
    private String phone;
    private String passToken;
    private String lotNumber;
    private String genTime;
    private String captchaOutput;
    // 平台类型，默认为 1
    private int platformType = 1;

    public String getCaptchaOutput() {
        return captchaOutput;
    }

    public String getGenTime() {
        return genTime;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public String getPassToken() {
        return passToken;
    }

    public String getPhone() {
        return phone;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setCaptchaOutput(String captchaOutput) {
        this.captchaOutput = captchaOutput;
    }

    public void setGenTime(String genTime) {
        this.genTime = genTime;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }
}
