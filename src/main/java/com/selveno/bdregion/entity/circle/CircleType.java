/*
 * Plain holder of a category's id, display name and synopsis text, with a getter and setter for
 * each and no other logic.
 */
package com.selveno.bdregion.entity.circle;

/**
 * A region-circle category (one tab).
 */
public class CircleType {
    private String id;
    private String name;
    private String synopsis;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSynopsis() { return synopsis; }
    public void setSynopsis(String synopsis) { this.synopsis = synopsis; }
}
