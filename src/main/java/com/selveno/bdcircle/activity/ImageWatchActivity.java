/*
 * Shows the image URLs passed in the launch intent as a full-screen, swipeable banner opened at
 * the given index, and closes when the back button is tapped.
 */
package com.selveno.bdcircle.activity;

import com.selveno.bdcircle.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdcircle.views.SimpleImageBanner;

import java.util.ArrayList;

import app.theme.WindowUtils;

public class ImageWatchActivity extends BaseActivity implements View.OnClickListener {
    public SimpleImageBanner imageBanner;
    public ArrayList imageUrls;
    public int startIndex;

    public ImageView backButton;


    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Keys "list" and "position" match the extras written by start.
            imageUrls = intent.getStringArrayListExtra("list");
            startIndex = intent.getIntExtra("position", 0);
        } else {
            finish();
        }

        imageBanner.setItems(imageUrls, startIndex, true);

        backButton.setOnClickListener(this);

    }

    @Override
    public void initView() {
        WindowUtils.setStatusBarColor(this, R.color.trans_0);
        WindowUtils.setFullScreen(this);
        setContentView(R.layout.activity_image_watch);

        imageBanner = findViewById(R.id.image_view_pager);
        backButton = findViewById(R.id.back);
    }

    @Override
    public void setPortrait() {
        // Unlike the video screen, this screen supports both a fixed portrait request and full
        // sensor rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    public static void start(Context context, ArrayList imageUrls, int startIndex) {
        Intent intent = new Intent(context, ImageWatchActivity.class);
        intent.putExtra("list", imageUrls);
        intent.putExtra("position", startIndex);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so any click closes the screen.
        finish();
    }
}
