package com.selveno.bdarticles.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.selveno.bdbase.activity.BaseActivity;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.fragment.MediaArticleFragment;
import com.selveno.bdarticles.fragment.MediaVideoFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page of a media account (extra "data"): its articles and its videos, one tab each.
 */
public class MediaPageActivity extends BaseActivity {
    public Media media;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        media = (Media) getIntent().getSerializableExtra("data");
        setTitle(media == null ? null : media.getName());
        setContentView(R.layout.activity_media_page);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.tab_viewpager);
        if (media != null) {
            Bundle args = new Bundle();
            args.putString("mediaId", media.getId());
            args.putString("mediaName", media.getName());
            args.putBoolean("isArea", getIntent().getBooleanExtra("isArea", false));
            fragments.add(new MediaArticleFragment());
            fragments.add(new MediaVideoFragment());
            for (Fragment fragment : fragments) {
                fragment.setArguments(args);
            }
            viewPager.setAdapter(new QuickFragmentPageAdapter<>(getSupportFragmentManager(), fragments, new String[]{"文章", "视频"}));
            tabLayout.setViewPager(viewPager);
        }
    }
}
