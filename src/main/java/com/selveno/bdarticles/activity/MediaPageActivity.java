package com.selveno.bdarticles.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.selveno.bdbase.activity.BaseActivity;

import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.fragment.MediaArticleFragment;

/**
 * Home page of a media account (extra "data"): its articles.
 */
public class MediaPageActivity extends BaseActivity {
    public Media media;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        media = (Media) getIntent().getSerializableExtra("data");
        setTitle(media == null ? null : media.getName());
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        if (savedInstanceState == null && media != null) {
            Bundle args = new Bundle();
            args.putString("mediaId", media.getId());
            args.putString("mediaName", media.getName());
            args.putBoolean("isArea", getIntent().getBooleanExtra("isArea", false));
            MediaArticleFragment fragment = new MediaArticleFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
