/*
 * Opens a channel's news by date. The start methods put the channel id, optional title and cover,
 * and an order value into the intent, and onCreate passes them with the screen width to a
 * NewsDateView, which is the whole page.
 */
package com.selveno.bdarticles.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selveno.bdarticles.view.NewsDateView;

import screen.ScreenUtil;

/**
 * A channel's news by date on its own screen: the date grid and the articles of the chosen day.
 */
public class NewsDateActivity extends AppCompatActivity {

    public static void start(Context context, int channelId, int order) {
        // The short form passes no title or cover, so the view gets nulls for both.
        start(context, channelId, null, null, order);
    }

    public static void start(Context context, int channelId, String title, String cover, int order) {
        Intent intent = new Intent(context, NewsDateActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("title", title);
        intent.putExtra("cover", cover);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsDateView view = new NewsDateView(this);
        setContentView(view);
        Intent intent = getIntent();
        // Missing ints read as 0; the screen width lets the view size its own layout.
        view.bind(intent.getStringExtra("cover"), intent.getStringExtra("title"), intent.getIntExtra("channelId", 0),
                intent.getIntExtra("order", 0), ScreenUtil.getScreenWidth(this));
    }
}
