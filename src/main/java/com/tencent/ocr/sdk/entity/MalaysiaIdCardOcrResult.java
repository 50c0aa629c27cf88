/*
 * Holds the fields of a Malaysian identity card recognized by OCR, deserialized by Gson from keys
 * such as Name, ID, Address, Type, Sex, Birthday and Warn. It extends OcrResult, so it can be
 * passed wherever that base type is expected. The string fields default to empty strings, so a
 * reply that omits a key still yields non-null text. The fields are public and also exposed
 * through plain getters and setters.
 */
package com.tencent.ocr.sdk.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MalaysiaIdCardOcrResult extends OcrResult {
    @SerializedName("Name")
    public String name = "";

    @SerializedName("ID")
    public String idNumber = "";

    @SerializedName("Address")
    public String address = "";

    @SerializedName("Type")
    public String type = "";

    @SerializedName("Sex")
    public String sex = "";

    @SerializedName("Birthday")
    public String birthday = "";

    /**
     * Unlike the string fields, this list has no default, so it stays null when the reply has no
     * Warn key.
     */
    @SerializedName("Warn")
    public List<Integer> warn;

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getType() {
        return type;
    }

    public List<Integer> getWarn() {
        return warn;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWarn(List<Integer> warn) {
        this.warn = warn;
    }

    @Override
    public String toString() {
        // Prints every field; a missing warn list appears as "warn=null".
        return "MalaysiaIdCardOcrResult{" +
                "name='" + name + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", address='" + address + '\'' +
                ", type='" + type + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", warn=" + warn +
                '}';
    }
}
