package com.selveno.bdconnector.entity;

import java.util.List;

/**
 * One page of a paged list; the rows are under "records".
 */
public class PageItem<T> {
    private List<T> records;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }
}
