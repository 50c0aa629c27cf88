/*
 * Plain holder for an album's fields, with one getter and setter per field and no logic. Until
 * set, the int fields are 0 and the strings are null.
 */
package com.selveno.bdarticles.entity;

/**
 * Album (专辑) as cms/app/album returns it.
 */
public class Album {
    private int id;
    private String name;
    private String intro;
    private String pic;
    private int videoCount;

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

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
