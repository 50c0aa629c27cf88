/*
 * Builds the web page address for the article screen. Type 6 uses the album detail path and every
 * other type the detail path, each on the API host with the article's id and divcol.
 */
package com.selveno.bdarticles.activity;

import app.net.ApiConfig;
import webbridge.PageAddresses;

public class ArticleActivity extends ArticleBaseActivity {

    @Override
    public String getUrl() {
        if (article.getType() == 6) {
            return "https://" + ApiConfig.getInstance().getUrl() + PageAddresses.getDetailArticleAlbumAddress() + "?id=" + article.getClientContentId() + "&divcol=" + article.getDivcol();
        } else {
            return "https://" + ApiConfig.getInstance().getUrl() + PageAddresses.getDetailAddress() + "?id=" + article.getClientContentId() + "&divcol=" + article.getDivcol();
        }
    }
}
