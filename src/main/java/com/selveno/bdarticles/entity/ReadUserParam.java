/*
 * Request body that carries an article id and a divcol, both as Strings, with plain getters and
 * setters.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of cms/app/art/userReadList.
 */
public class ReadUserParam {
    private String artId;
    private String divcol;

    public String getArtId() {
        return artId;
    }

    public void setArtId(String artId) {
        this.artId = artId;
    }

    public String getDivcol() {
        return divcol;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }
}
