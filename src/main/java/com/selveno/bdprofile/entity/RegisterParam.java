/*
 * Mutable request body filled one field at a time through setters. It has no constructor arguments
 * and no getters, so each field stays null until its setter is called.
 */
package com.selveno.bdprofile.entity;

/**
 * Body of authorization/register.
 */
public class RegisterParam {
    private String phone;
    private String code;
    private String pass;
    private String smsToken;
    private String distinguish;
    private String manufacturer;
    private String equipment;
    private String type;

    /**
     * The setters return void, so calls cannot be chained, and a field can be overwritten by
     * calling its setter again.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public void setDistinguish(String distinguish) {
        this.distinguish = distinguish;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setType(String type) {
        this.type = type;
    }
}
