package com.selveno.bdprofile.entity;

/**
 * Body of the network-identity (CTID) login with the phone to bind.
 */
public class WAuthLoginParam {
    private String bizSeq;
    private String idCardAuthData;
    private String code;
    private String phone;

    public void setBizSeq(String bizSeq) {
        this.bizSeq = bizSeq;
    }

    public void setIdCardAuthData(String idCardAuthData) {
        this.idCardAuthData = idCardAuthData;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
