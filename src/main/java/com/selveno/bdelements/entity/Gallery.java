/*
 * A title and link pair, Serializable so it can go through Java serialization.
 */
package com.selveno.bdelements.entity;

import java.io.Serializable;

public class Gallery implements Serializable {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
