/*
 * Holds a reader count and a reader list that are set separately; nothing here checks that they
 * agree.
 */
package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * Readers of an article (cms/app/art/userReadList).
 */
public class ArticleRead {
    /**
     * A separate number from list.size(); it is not derived from the list.
     */
    private int total;
    private List<UserRead> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<UserRead> getList() {
        return list;
    }

    public void setList(List<UserRead> list) {
        this.list = list;
    }
}
