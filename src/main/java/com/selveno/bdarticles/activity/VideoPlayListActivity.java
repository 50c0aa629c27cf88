/*
 * Opens a page for one article that is described only by intent extras. start packs the id, title
 * and url into the intent, and readArticle rebuilds an Article from those same three keys, so the
 * key names in both methods must stay in step.
 */
package com.selveno.bdarticles.activity;

import android.content.Context;
import android.content.Intent;

import com.selveno.bdbase.entity.Article;

/**
 * A video play-list page: the given url under the given title.
 */
public class VideoPlayListActivity extends ArticleBaseActivity {

    public static void start(Context context, int articleId, String title, String url) {
        Intent intent = new Intent(context, VideoPlayListActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public Article readArticle() {
        Article article = new Article();
        // A missing id extra reads as 0, so the client content id becomes "0".
        article.setClientContentId(String.valueOf(getIntent().getIntExtra("articleId", 0)));
        article.setTitle(getIntent().getStringExtra("title"));
        article.setUrl(getIntent().getStringExtra("url"));
        return article;
    }

    @Override
    public String getUrl() {
        return article.getUrl();
    }
}
