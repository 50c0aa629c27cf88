/*
 * Home page of one media account. The Media passed as serializable extra "data" gives the title,
 * and, when it is present, two tabs (articles and videos) are built over a ViewPager bound to a
 * SmartTabLayout. Both fragments receive the same arguments: the media's id and name plus the
 * "isArea" flag.
 */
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
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page of a media account (extra "data"): its name in the title bar, its articles and its
 * videos, one tab each.
 */
public class MediaPageActivity extends BaseActivity {
    public Media media;
    public FontTextView titleView;
    public BaseImageView backButton;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Its order must match the tab titles given to the adapter: articles first, then videos.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        media = (Media) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_media_page);
        titleView = findViewById(R.id.title);
        // A missing media leaves the title empty.
        titleView.setText(media == null ? null : media.getName());
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(v -> finish());
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.tab_viewpager);
        // Without media no adapter is set, so the page shows only the title bar and empty tabs.
        if (media != null) {
            Bundle args = new Bundle();
            args.putString("mediaId", media.getId());
            args.putString("mediaName", media.getName());
            args.putBoolean("isArea", getIntent().getBooleanExtra("isArea", false));
            fragments.add(new MediaArticleFragment());
            fragments.add(new MediaVideoFragment());
            // Both fragments receive the same Bundle instance, so they see identical arguments.
            for (Fragment fragment : fragments) {
                fragment.setArguments(args);
            }
            viewPager.setAdapter(new QuickFragmentPageAdapter<>(getSupportFragmentManager(), fragments, new String[]{"文章", "视频"}));
            tabLayout.setViewPager(viewPager);
        }
    }
}
