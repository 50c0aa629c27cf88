package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * Programme dates of a page and the date range they span (yyyy-MM-dd).
 */
public class ProgramDateResult {
    private List<ProgramDate> list;
    private String min;
    private String max;

    public List<ProgramDate> getList() {
        return list;
    }

    public void setList(List<ProgramDate> list) {
        this.list = list;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
