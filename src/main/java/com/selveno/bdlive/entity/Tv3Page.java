/*
 * Groups the articles and channels that make up one page; both lists are only stored and returned,
 * and each stays null until its setter is called.
 */
package com.selveno.bdlive.entity;

import com.selveno.bdbase.entity.Article;

import java.util.List;

public class Tv3Page {
    private List<Article> articles;
    private List<Channel> channels;

    public List<Article> getArticles() {
        return articles;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }
}
