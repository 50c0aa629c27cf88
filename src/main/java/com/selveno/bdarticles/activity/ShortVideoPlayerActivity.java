/*
 * Vertical swipe player over a list of short videos. onCreate reads the "data" list (an empty list
 * if missing), the "channelid" and the start "position". Each page selected is passed to the
 * adapter's playItem, and pause and resume stop or restart the adapter's read-time tracking.
 */
package com.selveno.bdarticles.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.selveno.bdarticles.adapter.ShortVideoPlayerAdapter2;
import com.selveno.bdbase.entity.Article;

import java.util.ArrayList;

/**
 * Vertical swipe player over the short videos passed in "data", starting at "position". One
 * page plays at a time; the page shown is the one playing.
 */
public class ShortVideoPlayerActivity extends AppCompatActivity {
    public ViewPager2 pager;
    public ShortVideoPlayerAdapter2 adapter;
    /**
     * Read from the "channelid" extra, 0 when missing; nothing in this class reads it again.
     */
    public int channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Article> articles = getIntent().getParcelableArrayListExtra("data");
        if (articles == null) {
            articles = new ArrayList<>();
        }
        channelId = getIntent().getIntExtra("channelid", 0);
        int position = getIntent().getIntExtra("position", 0);
        pager = new ViewPager2(this);
        pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // The adapter is given the concrete class name; the subclass for short plays therefore
        // passes its own name.
        adapter = new ShortVideoPlayerAdapter2(articles, getClass().getSimpleName(), this, true);
        pager.setAdapter(adapter);
        setContentView(pager);
        // Registered before the jump to the start page, so moving to that page reaches playItem.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                adapter.playItem(position);
            }
        });
        // Clamps the start into the list: with 5 videos, position 9 becomes 4; with an empty list,
        // min gives -1 and max raises it to 0.
        pager.setCurrentItem(Math.max(0, Math.min(position, articles.size() - 1)), false);
    }

    public void share(Article article) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A missing url shares the title alone, followed by a space.
        intent.putExtra(Intent.EXTRA_TEXT, article.getTitle() + " " + (article.getUrl() == null ? "" : article.getUrl()));
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    protected void onPause() {
        // Read time is stopped while the page is hidden and resumed in onResume, so time in the
        // background is not counted.
        adapter.stopReadTracking();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.resumeReadTime();
    }
}
