package com.selveno.bdelements.entity.search;

/**
 * One saved search: who searched (user id) and what.
 */
public class Search {

    private String userId;
    private String text;

    public Search(String userId, String text) {
        this.userId = userId;
        this.text = text;
    }

    public String getUserId() {
        return userId;
    }

    public String getText() {
        return text;
    }
}
