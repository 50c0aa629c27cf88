/*
 * Full-screen page that shows one CirclePlayerFragment in player_container, built from the
 * intent's "type" and "position" extras, with a back button that finishes it. initData sets the
 * back button's listener, so initView must have assigned the views first.
 */
package com.selveno.bdregioncircle.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.theme.WindowUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.fragment.CirclePlayerFragment;
import com.selveno.bdviews.image.BaseImageView;

public class CirclePlayActivity extends BaseActivity {
    public RelativeLayout topContainer;
    public BaseImageView backButton;
    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        // Both default to 0 when there is no intent or an extra is missing.
        int type = 0;
        int position = 0;
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            position = intent.getIntExtra("position", 0);
        }
        Fragment playerFragment = new CirclePlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        // These are the same argument keys that CircleDetailActivity gives its fragments.
        bundle.putInt("position", position);
        playerFragment.setArguments(bundle);
        // Adds a new fragment to player_container only when none is there yet.
        if (getSupportFragmentManager().findFragmentById(R.id.player_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.player_container, playerFragment).commit();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_circle_play);
        getWindow().setNavigationBarColor(Color.BLACK);
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back_btn);
        topContainer = findViewById(R.id.top_container);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onStatusBarHeight(int top) {
        // Moves the top bar below the status bar area, after initView has put the window in
        // full-screen mode.
        topContainer.setPadding(0, top, 0, 0);
    }
}
