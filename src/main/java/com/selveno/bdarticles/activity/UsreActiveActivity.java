/*
 * Shows the user's collection, subscription and history lists in a swipeable tab pager, and
 * appends channel and journalist tabs when the SDK config enables them. The "num" launch extra
 * picks the opening tab. selectedTab tracks the current page so updateTabFonts can draw that tab
 * with the larger font. initView must run before initData, because initData wires listeners onto
 * the views found there. The search field takes no input here: clicking it or changing its focus
 * opens the search page.
 */
package com.selveno.bdarticles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.fragment.MyChannelFragment;
import com.selveno.bdarticles.fragment.MyCollectionFragment;
import com.selveno.bdarticles.fragment.MyHistoryFragment;
import com.selveno.bdarticles.fragment.MyJournalistFragment;
import com.selveno.bdarticles.fragment.MySubscribeFragment;
import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import logo.LogoProvider;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;
import app.theme.WindowUtils;

/**
 * Description: 个人中心的一些操作页面，包括收藏、订阅、浏览记录
 */
public class UsreActiveActivity extends NeedLoginActivity {

    public SmartTabLayout tabLayout; // tab
    public ViewPager viewPager; // 页面
    public BaseImageView backButton;
    public EditText searchText;
    public LinearLayout pageOut;

    /**
     * Index of the current tab. It is set from the "num" extra, updated on every page change and
     * saved across instance state.
     */
    public int selectedTab;
    /**
     * fragments and tabTitles are built in the same order, so each index pairs a page with its
     * title.
     */
    public List fragments;
    public String[] tabTitles;

    public QuickFragmentPageAdapter pagerAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_active);

        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.tab_viewpager);
        backButton = findViewById(R.id.back_btn);
        searchText = findViewById(R.id.search_text);
        pageOut = findViewById(R.id.page_out);

        searchText.setTypeface(LogoProvider.getInstance().getTypeface());
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            selectedTab = getIntent().getIntExtra("num", 0);
        }
        // The first three tabs are always present and the optional ones are appended after them,
        // so an optional tab's index depends on which flags are on. With only journalists enabled,
        // that tab is index 3.
        List<String> titles = new ArrayList<>();
        titles.add("收藏");
        titles.add("订阅");
        titles.add("历史");

        fragments = new ArrayList();
        fragments.add(new MyCollectionFragment());
        fragments.add(new MySubscribeFragment());
        fragments.add(new MyHistoryFragment());

        if (ArticleSdkConfig.getInstance().isShowChannel()) {
            titles.add("栏目");
            fragments.add(new MyChannelFragment());
        }

        if (ArticleSdkConfig.getInstance().isShowJournalist()) {
            titles.add("记者");
            fragments.add(new MyJournalistFragment());
        }

        tabTitles = titles.toArray(new String[0]);

        backButton.setOnClickListener(this::onBackClick);
        searchText.setOnClickListener(this::onSearchClick);
        searchText.setOnFocusChangeListener(this::onSearchFocusChange);

        pagerAdapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 6 covers the five pages at most, so every page stays alive while swiping.
        viewPager.setOffscreenPageLimit(6);
        tabLayout.setViewPager(viewPager);
        // Runs before the page listener is set, so the tab named by selectedTab already has the
        // larger font.
        updateTabFonts();
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectedTab = i;
                updateTabFonts();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // ViewPager clamps an out-of-range index into the page range. When the page actually
        // changes, onPageSelected fires and refreshes the fonts.
        viewPager.setCurrentItem(selectedTab);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        LinkOpener.openSearch(this);
    }

    /**
     * Called both when the field gains focus and when it loses it, and opens search in either
     * case.
     */
    public final void onSearchFocusChange(View view, boolean hasFocus) {
        LinkOpener.openSearch(this);
    }

    @Override
    public void onLoggedIn() {

    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. num is the index
     * of the tab to open on.
     */
    public static void launch(Context context, int num) {
        Intent intent = new Intent(context, UsreActiveActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("num", num);
        context.startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "num" key that the intent uses.
        outState.putInt("num", selectedTab);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedTab = savedInstanceState.getInt("num");

    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /*
   更新标签字体
 */
    private void updateTabFonts() {
        // Casts each tab view to TextView, so the tab layout must produce plain TextView tabs. The
        // selected tab gets the myTabFontSelect size and every other tab gets myTabFontDefault.
        for (int i = 0; i < tabTitles.length; i++) {
            TextView tab = (TextView) tabLayout.getTabAt(i);
            tab.setIncludeFontPadding(false);
            tab.setTypeface(LogoProvider.getInstance().getTypefaceBold());
            int size = selectedTab == i ? getResources().getInteger(R.integer.myTabFontSelect) : getResources().getInteger(R.integer.myTabFontDefault);
            tab.setTextSize(size);
        }
    }

    @Override
    public void onStatusBarHeight(int statusHeight) {
        // Pads the page below the transparent full-screen status bar.
        pageOut.setPadding(0, statusHeight, 0, 0);
    }
}
