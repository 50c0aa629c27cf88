package com.selveno.bdregionlive.entity;

/**
 * Body that sets the goods presented in a live: the push id and the goods as JSON.
 */
public class ChangeLiveGoodsParam {

    private String id;
    private String speakShop;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpeakShop() {
        return speakShop;
    }

    public void setSpeakShop(String speakShop) {
        this.speakShop = speakShop;
    }
}
