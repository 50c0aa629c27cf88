package com.selveno.bdrtc.entity;

/**
 * Department node of the organisation tree (getTop / department lists). haveChile tells whether it has sub-departments; num is its user count and may be null.
 */
public class OrgItem {

    private String id;
    private String name;
    private String photo;
    private boolean haveChile;//是否有下级
    private Integer num;//部门人数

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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isHaveChile() {
        return haveChile;
    }

    public void setHaveChile(boolean haveChile) {
        this.haveChile = haveChile;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

}
