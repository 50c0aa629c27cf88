package com.selveno.bdbase.entity;

/**
 * A page (tab) record: its title and its config, a JSON text the page builds itself from.
 */
public class PageSimple {
    private Integer id;
    private String title;
    private String config;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
