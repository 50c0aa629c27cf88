package com.selveno.bdconnector.entity;

import java.util.List;

/**
 * One page of a paged list; the rows are under "records", the count of all rows under "total".
 */
public class PageItem<T> {
    private List<T> records;
    private int total;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }
}
