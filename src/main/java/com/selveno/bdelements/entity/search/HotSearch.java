/*
 * One hot search entry holding only a name, read through getName.
 */
package com.selveno.bdelements.entity.search;

public class HotSearch {

    private String name;

    public String getName() {
        return name;
    }
}
