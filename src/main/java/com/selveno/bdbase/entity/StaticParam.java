/*
 * Mutable bean of eleven device and user fields that is sent as the daily statistics body. It only
 * stores values: it does no encryption, formatting or validation itself, so whatever builds the
 * body decides what each field holds.
 */
package com.selveno.bdbase.entity;

/**
 * Daily device statistics body (trk/api/daily/log/save); ParamCollector encrypts the fields except ua and callType.
 */
public class StaticParam {
    /**
     * The String fields stay null until a setter runs, so the code that fills the body must set
     * every field it needs.
     */
    private String brand;
    private String deviceId;
    private String deviceModel;
    private String ua;
    private String osVersion;
    private String os;
    private String carrier;
    private String access;
    private String uid;
    private String source;
    /**
     * This is a primitive int, so a call type that was never set reads 0 rather than null.
     */
    private int callType;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }
}
