package com.selveno.bdarticles.activity;

import android.content.Context;
import android.content.Intent;

import com.selveno.bdarticles.service.ArticleSessionPlayerService;
import com.selveno.bdbase.entity.Article;

import app.net.ApiConfig;
import webbridge.PageAddresses;

/**
 * Audio article page from an id and divcol (or the article a player notification hands back);
 * the page's audio tracks play through ArticleBaseActivity.
 */
public class AudioActivity extends ArticleBaseActivity {

    public static void start(Context context, String id, String divcol) {
        Intent intent = new Intent(context, AudioActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("divcol", divcol);
        context.startActivity(intent);
    }

    @Override
    public Article readArticle() {
        Article article = super.readArticle();
        if (article == null) {
            article = getIntent().getParcelableExtra(ArticleSessionPlayerService.KEY_DATA);
        }
        if (article == null) {
            article = new Article();
            article.setClientContentId(getIntent().getStringExtra("id"));
            article.setDivcol(getIntent().getStringExtra("divcol"));
        }
        return article;
    }

    @Override
    public String getUrl() {
        return "https://" + ApiConfig.getInstance().getUrl() + PageAddresses.getDetailAddress() + "?id=" + article.getClientContentId() + "&divcol=" + article.getDivcol();
    }
}
