package com.selveno.bdcircle.entity;

/**
 * A circle (topic group): its name, icon, description and the cover its invitation list shows.
 */
public class CircleDetail {
    private String id;
    private String name;
    private String icon;
    private String describes;
    private String cover;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescribes() {
        return describes;
    }

    public String getCover() {
        return cover;
    }
}
