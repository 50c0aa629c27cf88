/*
 * Request body naming one article by artId and divcol, plus a size. The fields are plain, and
 * nothing here checks them.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of cms/app/sim/arts: articles similar to one article.
 */
public class SimParam {
    private String artId;
    private String divcol;
    /**
     * This is an int, so a size that was never set reads as 0.
     */
    private int size;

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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
