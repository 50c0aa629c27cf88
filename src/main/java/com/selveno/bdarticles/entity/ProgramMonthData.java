/*
 * Pairs a single article, held in a field named articles, with a date string.
 */
package com.selveno.bdarticles.entity;

import com.selveno.bdbase.entity.Article;

public class ProgramMonthData {
    private Article articles;
    private String date;

    public Article getArticles() {
        return this.articles;
    }

    public String getDate() {
        return this.date;
    }

    public void setArticles(Article article) {
        this.articles = article;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
