/*
 * Holds an area whose children use the same class, so the tree can nest to any depth. A leaf is
 * simply a node with no children.
 */
package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * A city (or province with its cities in children) of articletage/api/city/list.
 */
public class CityItem {
    private String name;
    private String cityCode;
    /**
     * Null until it is set.
     */
    private List<CityItem> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public List<CityItem> getChildren() {
        return children;
    }

    public void setChildren(List<CityItem> children) {
        this.children = children;
    }
}
