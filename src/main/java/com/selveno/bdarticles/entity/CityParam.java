package com.selveno.bdarticles.entity;

/**
 * Body of articletage/api/city/list: the level of the areas asked for.
 */
public class CityParam {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
