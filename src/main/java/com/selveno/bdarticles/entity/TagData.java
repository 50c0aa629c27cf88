/*
 * Holds a tag's id and display name. One constructor sets both at once, and the other leaves them
 * for the setters.
 */
package com.selveno.bdarticles.entity;

/**
 * A tag filter of the festival page.
 */
public class TagData {
    private String tagId;
    private String tagName;

    /**
     * Leaves both fields null.
     */
    public TagData() {
    }

    public TagData(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
