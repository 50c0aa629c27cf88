/*
 * Mutable holder for one user row: six String fields, each null until set, each read and written
 * only through its own getter and setter.
 */
package com.selveno.bdrtc.entity;

/**
 * User row of a department or a user search.
 */
public class UserItem {

    private String id;
    /**
     * name and realName are kept apart and nothing here copies one into the other, so callers must
     * pick the one they display.
     */
    private String name;
    private String realName;
    private String photo;
    /**
     * departmentId and departmentName are stored side by side with no check that they belong
     * together.
     */
    private String departmentId;
    private String departmentName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

}
