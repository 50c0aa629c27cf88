package com.selveno.bdarticles.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.selveno.bdarticles.R;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import webbridge.DigitalArticleJsBridge;

/**
 * Digital-edition web detail: the page ArticleLauncher gives the article (its html: type 1's page,
 * the rewritten page of the others; else its url, type 3's link), under the title bar showing the
 * extra "TITLE".
 */
public class DigitalArticleActivity extends ArticleBaseActivity {
    public FontTextView titleView;
    public BaseImageView backButton;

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
        // The base shows the web view alone; it moves below the title bar.
        setContentView(R.layout.activity_digital_article);
        ((ViewGroup) findViewById(R.id.fragment_container)).addView(webView);
        titleView = findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra("TITLE"));
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(v -> finish());
        webView.addJavascriptInterface(new DigitalArticleJsBridge(this), "digital");
    }

    @Override
    public String getUrl() {
        return article.getHtml() != null ? article.getHtml() : article.getUrl();
    }
}
