/*
 * Pairs a list of articles with a url string; both stay null until set.
 */
package com.selveno.bdarticles.entity;

import com.selveno.bdbase.entity.Article;

import java.util.List;

public class ProgramDateData {
    private List<Article> articles;
    private String url;

    public List<Article> getArticles() {
        return this.articles;
    }

    public String getUrl() {
        return this.url;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
