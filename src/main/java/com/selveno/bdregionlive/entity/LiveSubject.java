/*
 * Data holder for a live subject page (id, name, cover, synopsis and status) with plain getters
 * and setters.
 */
package com.selveno.bdregionlive.entity;

/**
 * A live subject (topic) page.
 */
public class LiveSubject {
    private String id;
    private String name;
    private String cover;
    private String synopsis;
    /**
     * Raw status code. Nothing here interprets or limits its values.
     */
    private int status;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getSynopsis() { return synopsis; }
    public void setSynopsis(String synopsis) { this.synopsis = synopsis; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
