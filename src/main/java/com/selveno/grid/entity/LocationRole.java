/*
 * Carries seven values for one role entry as plain get/set fields with no logic.
 */
package com.selveno.grid.entity;

public class LocationRole {

    private String id;
    private String userId;
    private String roleId;
    private String coding;
    /**
     * Boxed Integer, so an unset type reads as null, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer type;
    /**
     * Stored apart from type; setting one never updates the other.
     */
    private String typeStr;
    private String manId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getCoding() {
        return coding;
    }

    public void setCoding(String coding) {
        this.coding = coding;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getManId() {
        return manId;
    }

    public void setManId(String manId) {
        this.manId = manId;
    }
}
