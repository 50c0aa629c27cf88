/*
 * Bean holding identity certification data: front and reverse-side strings, real name, id card
 * number, sex and an id photo string, each read and written through a plain getter and setter.
 */
package com.selveno.xsd.entity;

public class CertParam {
    private String front;
    private String reverseSide;
    private String realName;
    private String idCard;
    /**
     * Boxed, so an unset sex stays null.
     */
    private Integer sex;
    private String idPhoto;

    public String getFront() {
        return front;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdPhoto() {
        return idPhoto;
    }

    public String getRealName() {
        return realName;
    }

    public String getReverseSide() {
        return reverseSide;
    }

    public Integer getSex() {
        return sex;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdPhoto(String idPhoto) {
        this.idPhoto = idPhoto;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReverseSide(String reverseSide) {
        this.reverseSide = reverseSide;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
