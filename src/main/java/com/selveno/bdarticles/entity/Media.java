/*
 * Holds one media account as plain String fields and an int, each with a getter and setter.
 * Because the class is Serializable, a whole account can be passed as an Intent extra or a Bundle
 * value.
 */
package com.selveno.bdarticles.entity;

import java.io.Serializable;

/**
 * A media account (融媒号).
 */
public class Media implements Serializable {
    /**
     * The id is kept as a String, not a number, unlike the int ids of Subject and Tab.
     */
    private String id;
    private String name;
    private String showName;
    private String logo;
    private String mediaPic;
    private String describes;
    /**
     * This is a plain int, so an account whose count was never set reads as 0.
     */
    private int subscribe;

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

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMediaPic() {
        return mediaPic;
    }

    public void setMediaPic(String mediaPic) {
        this.mediaPic = mediaPic;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }
}
