/*
 * Holds a dated group of articles with a count and paging state, starting at page 2 with size 3.
 */
package com.selveno.bdarticles.entity;

import com.selveno.bdbase.entity.Article;

import java.util.List;

public class TimeLineResult {
    private int artCount;
    private List<Article> list;
    private int page = 2;
    private String pubDate;
    private int size = 3;

    /**
     * Appends to the existing list, so setList must have run first or this throws
     * NullPointerException. page advances only on a non-empty batch: from 2, adding 3 items gives
     * 3, and adding none keeps 2.
     */
    public void addList(List<Article> items) {
        this.list.addAll(items);
        if (items.size() > 0) {
            this.page++;
        }
    }

    public int getArtCount() {
        return this.artCount;
    }

    public List<Article> getList() {
        return this.list;
    }

    public int getPage() {
        return this.page;
    }

    public String getPubDate() {
        return this.pubDate;
    }

    public int getSize() {
        return this.size;
    }

    public void setArtCount(int artCount) {
        this.artCount = artCount;
    }

    public void setList(List<Article> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
