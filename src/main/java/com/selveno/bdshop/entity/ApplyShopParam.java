/*
 * Plain holder of twelve String fields, each null until its setter runs. It does no checks, so
 * empty or missing values pass through unchanged.
 */
package com.selveno.bdshop.entity;

/**
 * Body of shopclient/api/store/create: the shop (name, industry, introduction, contact, address, logo, licence) and the person opening it (name, ID number, phone, ID card pictures).
 */
public class ApplyShopParam {
    /**
     * Shop name; the applicant's own name is personName.
     */
    private String name;
    /**
     * Id of the chosen industry, not its display name.
     */
    private String industryId;
    private String intro;
    private String contact;
    private String address;
    /**
     * logo, license, cardFront and cardBack hold image URLs from finished uploads, not local file
     * paths.
     */
    private String logo;
    private String license;
    private String personName;
    /**
     * personCardNum and personPhone are Strings, so leading zeros and separators are kept as
     * typed.
     */
    private String personCardNum;
    private String personPhone;
    private String cardFront;
    private String cardBack;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonCardNum() {
        return personCardNum;
    }

    public void setPersonCardNum(String personCardNum) {
        this.personCardNum = personCardNum;
    }

    public String getPersonPhone() {
        return personPhone;
    }

    public void setPersonPhone(String personPhone) {
        this.personPhone = personPhone;
    }

    public String getCardFront() {
        return cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }
}
