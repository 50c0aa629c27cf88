/*
 * Holds one topic's id, name, intro, picture and a config String. The config is kept raw here, and
 * a caller must parse it before use.
 */
package com.selveno.bdarticles.entity;

/**
 * A special topic (专题); config is a JSON array of its channel tabs.
 */
public class Subject {
    private int id;
    private String name;
    private String intro;
    private String pic;
    /**
     * This is unparsed text, so a null or malformed value only shows up when a caller parses it.
     */
    private String config;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
