package com.selveno.bdarticles.activity;

import com.selveno.bdarticles.adapter.RecommedAdapter;

import java.util.List;

/**
 * Digital-edition video detail: the video detail whose similar articles open as digital articles.
 */
public class DigitalVideoDetailActivity extends VideoDetailActivity {

    @Override
    public void showSimilar(List list) {
        RecommedAdapter adapter = new RecommedAdapter(this, article.getSource());
        adapter.replaceArticles(list);
        similarList.setAdapter(adapter);
    }
}
