/*
 * Mutable holder for one activity item: id, title, street name, publish time, photo, lable and
 * link. Every field is a reference type, so any of them is null until it is set.
 */
package com.selveno.grid.entity;

/**
 * Party-building activity item of the smart-content block.
 */
public class SmartArt {

    private String id;
    private String title;
    private String streetName;
    /**
     * A boxed Long: a caller that unboxes it into a long throws NullPointerException when the
     * value was never set.
     */
    private Long pubtimeL;
    private String photo;
    private String lable;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public Long getPubtimeL() {
        return pubtimeL;
    }

    public void setPubtimeL(Long pubtimeL) {
        this.pubtimeL = pubtimeL;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
