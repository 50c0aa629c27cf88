/*
 * Holds the paging, ordering and target fields of a comment list request. asc is false until set,
 * so the order is descending unless it is turned on; the strings are null and the ints are 0.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of cms/app/art/comments: paged comments of an article in an order.
 */
public class CommListParam {
    private int page;
    private int size;
    /**
     * Combined with orderCol to choose the order of the results.
     */
    private boolean asc;
    private String arid;
    private String orderCol;
    private String divcol;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isAsc() {
        return asc;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public String getArid() {
        return arid;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }

    public String getOrderCol() {
        return orderCol;
    }

    public void setOrderCol(String orderCol) {
        this.orderCol = orderCol;
    }

    public String getDivcol() {
        return divcol;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }
}
