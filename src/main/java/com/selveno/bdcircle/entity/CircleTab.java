package com.selveno.bdcircle.entity;

/**
 * A tab of the circle main page from the page config's "tag" list: id 3 = circles, 2 = followed,
 * 4 = recommended.
 */
public class CircleTab {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
