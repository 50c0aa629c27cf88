package com.selveno.bdarticles.entity;

/**
 * Body of the area news search: area name, page and size.
 */
public class SearchParam {
    private String area;
    private int page;
    private int size;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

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
}
