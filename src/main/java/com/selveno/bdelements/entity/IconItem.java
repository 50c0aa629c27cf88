/*
 * One icon grid entry: a title, an icon image address and a link, each with a plain getter and
 * setter.
 */
package com.selveno.bdelements.entity;

public class IconItem {

    private String title;
    private String icon;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
