package com.selveno.bdshop.entity;

/**
 * An industry a shop can be opened in.
 */
public class ShopType {
    private String id;
    private String name;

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
}
