/*
 * A picture address and a link, read and written through plain getters and setters, with no other
 * logic.
 */
package com.selveno.bdelements.entity;

public class CommonItem {

    private String pic;
    private String link;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
