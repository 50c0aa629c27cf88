/*
 * Holds one tab's id, title, type code and raw config String, with plain getters and setters.
 * Nothing in this class interprets the type or parses the config.
 */
package com.selveno.bdarticles.entity;

/**
 * A tab of a configured page (facade/app/tab/single): type 0 DIY, 2 article list, else video.
 */
public class Tab {
    private int id;
    private String title;
    /**
     * A type that was never set reads as 0.
     */
    private int type;
    private String config;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
