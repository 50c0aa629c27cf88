/*
 * Extends User with twelve string profile fields: real name, duty, job title, department ids and
 * names, an id number, two id photos, a certificate photo and a resume URL. Each field has a plain
 * getter and setter, no field is checked or derived, and behaviour not declared here comes from
 * User.
 */
package com.selveno.bdconference.entity;

import com.selveno.bdconnector.entity.User;

public class ConferenceUser extends User {
    /**
     * Every added field is a String that stays null until set. No setter trims, validates or
     * rejects empty input.
     */
    private String realName;
    private String dutiesId;//职务id
    private String dutiesName;//职务
    private String jobId;//职称id
    private String jobNameStr;//职称
    private String departmentId;//部门id
    private String departmentName;//部门
    private String idCard;//身份证
    /**
     * idPhoto and idPhotoBack are two separate fields with their own accessors, though their
     * existing comments read the same.
     */
    private String idPhoto;//身份证照片
    private String idPhotoBack;//身份证照片
    private String certificatesPhoto;//职业证书
    private String resumeUrl;//个人简历

    /**
     * The accessors below are grouped alphabetically, not in field order.
     */
    public String getCertificatesPhoto() {
        return certificatesPhoto;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDutiesId() {
        return dutiesId;
    }

    public String getDutiesName() {
        return dutiesName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdPhoto() {
        return idPhoto;
    }

    public String getIdPhotoBack() {
        return idPhotoBack;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobNameStr() {
        return jobNameStr;
    }

    public String getRealName() {
        return realName;
    }

    public String getResumeUrl() {
        return resumeUrl;
    }

    public void setCertificatesPhoto(String certificatesPhoto) {
        this.certificatesPhoto = certificatesPhoto;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDutiesId(String dutiesId) {
        this.dutiesId = dutiesId;
    }

    public void setDutiesName(String dutiesName) {
        this.dutiesName = dutiesName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdPhoto(String idPhoto) {
        this.idPhoto = idPhoto;
    }

    public void setIdPhotoBack(String idPhotoBack) {
        this.idPhotoBack = idPhotoBack;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobNameStr(String jobNameStr) {
        this.jobNameStr = jobNameStr;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setResumeUrl(String resumeUrl) {
        this.resumeUrl = resumeUrl;
    }
}
