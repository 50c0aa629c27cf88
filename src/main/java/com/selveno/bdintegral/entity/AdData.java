package com.selveno.bdintegral.entity;

/**
 * Ad shown on the points pages: picture and the link it opens.
 */
public class AdData {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
