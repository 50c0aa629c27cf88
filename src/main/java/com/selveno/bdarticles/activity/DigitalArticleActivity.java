package com.selveno.bdarticles.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selveno.bdbase.entity.Article;

import webbridge.DigitalArticleJsBridge;

/**
 * Digital-edition web detail: the article's own (rewritten) url, titled by the extra "TITLE".
 */
public class DigitalArticleActivity extends ArticleBaseActivity {

    public static void launch(Context context, Article article, String title) {
        Intent intent = new Intent(context, DigitalArticleActivity.class);
        intent.putExtra("data", article);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("TITLE"));
        webView.addJavascriptInterface(new DigitalArticleJsBridge(this), "digital");
    }

    @Override
    public String getUrl() {
        return article.getUrl();
    }
}
