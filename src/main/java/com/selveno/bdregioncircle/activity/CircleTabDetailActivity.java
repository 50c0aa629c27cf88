/*
 * Shows a full-screen pager with two tabs of player fragments: the follow tab at index 0 and the
 * recommend tab at index 1. start() opens it with a starting tab, position, page data and item
 * list carried as intent extras. initData reads those extras, builds both fragments with one
 * shared PlayerCallback, loads colors and icon ids, and then lets init() wire the adapter, the tab
 * strip and the page listener. applyTabTheme picks the header style from the current fragment's
 * tab type: type 1 gets a plain background with dark icons, and any other type gets a shadow
 * background with white icons. Fragments can ask for the same re-evaluation through the callback's
 * onStateChanged.
 */
package com.selveno.bdregioncircle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.fragment.CircleTabPlayerFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import app.callback.LinkOpener;

import app.theme.WindowUtils;

import logo.LogoProvider;

public class CircleTabDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Color ints and drawable resource ids for the two header styles are all filled in initData
     * before init() runs, because the first applyTabTheme call already reads them.
     */
    public int colorWhite, unselectedColorLight, selectedColor, unselectedColor, searchIconBlack, searchIconWhite, backIconNormal, backIconWhite;
    public CustomViewPager viewPager;
    public BaseImageView backButton, searchButton;
    public SmartTabLayout tabLayout;
    public RelativeLayout topContainer;
    /**
     * Holds the fragments in tab order, followFragment then recommendFragment, so an index here
     * matches the same index in tabTitles and in the tab strip.
     */
    public List fragments;
    public QuickFragmentPageAdapter pagerAdapter;
    public ArrayList itemList;
    public String[] tabTitles;
    /**
     * currentTab is the selected index into fragments and is kept in step by onPageSelected.
     * initialPosition goes only to the fragment of the starting tab.
     */
    public int initialPosition, currentTab, page, pageSize;
    public String type;
    public List extraList = new ArrayList();
    public CircleTabPlayerFragment recommendFragment, followFragment;
    /**
     * One callback instance is shared by both fragments, so a style change requested by either one
     * repaints the same header views.
     */
    public CircleTabPlayerFragment.PlayerCallback tabCallback;

    public Drawable titleShadow;
    public ScheduledExecutorService executor;

    /**
     * Needs fragments, tabTitles, currentTab and the header resources to be set first, because
     * applyTabTheme reads fragments.get(currentTab) straight away.
     */
    private void init() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // The adapter takes the fragment list and the titles as parallel arrays, so both must have
        // the same length and order.
        pagerAdapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(currentTab);

        // Binding the tab strip after setCurrentItem lets the strip start on the tab passed in the
        // intent.
        tabLayout.setViewPager(viewPager);

        // Styles the header once for the starting tab, because the page listener only fires on
        // later changes.
        applyTabTheme();

        // The listener is set on the SmartTabLayout, which forwards the pager's page events to it.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentTab must be updated before applyTabTheme, because the theme is chosen
                // from fragments.get(currentTab) and the tab being bolded is matched against it.
                currentTab = position;
                ((CircleTabPlayerFragment) fragments.get(position)).resetPosition();
                applyTabTheme();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Chooses the header style from the visible fragment. For example, on tab 1 with getTabType()
     * == 1 it calls onLoadStarted, and on any other type it calls onRetry.
     */
    private void applyTabTheme() {
        if (((CircleTabPlayerFragment) fragments.get(currentTab)).getTabType() == 1) {
            tabCallback.onLoadStarted();
        } else {
            tabCallback.onRetry();
        }
    }

    /**
     * The extra keys written here are the ones initData reads back. The list is sent as a
     * parcelable list, so its elements have to be Parcelable.
     */
    public static void start(Context context, int initialPosition, int currentTab, String type, int page, int pageSize, ArrayList itemList) {
        Intent intent = new Intent(context, CircleTabDetailActivity.class);
        intent.putExtra("position", initialPosition);
        intent.putExtra("tab", currentTab);
        intent.putExtra("type", type);
        intent.putExtra("page", page);
        intent.putExtra("size", pageSize);
        intent.putParcelableArrayListExtra("list", itemList);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_circle_detail);

        // The window is full screen with a transparent status bar, so onStatusBarHeight pads the
        // header to keep it below the bar.
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        viewPager = findViewById(R.id.view_pager);
        backButton = findViewById(R.id.back_btn);
        searchButton = findViewById(R.id.search_btn);
        tabLayout = findViewById(R.id.tablayout);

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
    public void initParams() {

    }

    @Override
    public void initData() {
        Intent data = getIntent();
        // If no intent is present, the fields keep their Java defaults (0 and null) rather than
        // the fallbacks used below.
        if (data != null) {
            initialPosition = data.getIntExtra("position", 0);
            currentTab = data.getIntExtra("tab", 0);
            type = data.getStringExtra("type");
            page = data.getIntExtra("page", 1);
            // Fallbacks when an extra is missing: position 0, tab 0, page 1 and page size 6.
            pageSize = data.getIntExtra("size", 6);
            itemList = data.getParcelableArrayListExtra("list");
        }
        tabTitles = new String[]{"关注", "推荐"};

        fragments = new ArrayList();

        tabCallback = new CircleTabPlayerFragment.PlayerCallback() {
            // Light style: no header background, light status bar, dark back and search icons, and
            // the selected tab in bold with selectedColor. The loop casts each tab view to
            // TextView, so the tab strip must use plain text tabs.
            @Override
            public void onLoadStarted() {

                topContainer.setBackground(null);

                WindowUtils.setLightStatusBarFullscreen(CircleTabDetailActivity.this);

                tabLayout.setSelectedIndicatorColors(selectedColor);

                backButton.setImageResource(backIconNormal);
                searchButton.setImageResource(searchIconBlack);

                for (int i = 0; i < tabTitles.length; i++) {
                    View view = tabLayout.getTabAt(i);
                    if (i == currentTab) {
                        ((TextView) view).setTextColor(selectedColor);
                        ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        ((TextView) view).setTextColor(unselectedColor);
                        ((TextView) view).setTypeface(Typeface.DEFAULT);
                    }
                }
            }

            @Override
            public void onStateChanged() {
                applyTabTheme();
            }

            // Dark style over content: shadow background, full-screen status bar, white icons, and
            // the selected tab in white using the bold typeface from LogoProvider while the others
            // use the regular one.
            @Override
            public void onRetry() {

                topContainer.setBackground(titleShadow);
                WindowUtils.setFullScreen(CircleTabDetailActivity.this);

                tabLayout.setSelectedIndicatorColors(colorWhite);

                backButton.setImageResource(backIconWhite);
                searchButton.setImageResource(searchIconWhite);

                for (int i = 0; i < tabTitles.length; i++) {
                    View view = tabLayout.getTabAt(i);
                    if (i == currentTab) {
                        ((TextView) view).setTextColor(colorWhite);
                        ((TextView) view).setTypeface(LogoProvider.getInstance().getTypefaceBold());
                    } else {
                        ((TextView) view).setTextColor(unselectedColorLight);
                        ((TextView) view).setTypeface(LogoProvider.getInstance().getTypefaceRegular());
                    }
                }
            }
        };

        // Only the fragment matching the starting tab receives initialPosition; the other one gets
        // -1. The recommend fragment receives the caller's type, page and list.
        recommendFragment = CircleTabPlayerFragment.newInstance(type, currentTab == 1 ? initialPosition : -1, page, pageSize, itemList);
        recommendFragment.setCallback(tabCallback);

        // The follow fragment starts with no type, page 1 and an empty list, and shares only the
        // page size with the caller.
        followFragment = CircleTabPlayerFragment.newInstance(null, currentTab == 0 ? initialPosition : -1, 1, pageSize, new ArrayList<>());
        followFragment.setCallback(tabCallback);

        // The order of these two adds sets the tab indexes: follow is 0 and recommend is 1.
        fragments.add(followFragment);
        fragments.add(recommendFragment);

        colorWhite = ResourcesCompat.getColor(getResources(), com.selveno.bdviews.R.color.white, getTheme());
        unselectedColorLight = ResourcesCompat.getColor(getResources(), com.selveno.bdviews.R.color.gray_95, getTheme());
        selectedColor = ResourcesCompat.getColor(getResources(), com.selveno.bdviews.R.color.gray_3, getTheme());
        unselectedColor = ResourcesCompat.getColor(getResources(), com.selveno.bdviews.R.color.gray_9, getTheme());
        titleShadow = ResourcesCompat.getDrawable(getResources(), R.drawable.title_shadow_bg, getTheme());

        backIconNormal = com.selveno.bdviews.R.mipmap.nav_back_nor;
        backIconWhite = com.selveno.bdviews.R.mipmap.nav_back_white;
        searchIconBlack = R.mipmap.search_black;
        searchIconWhite = R.mipmap.search_white;

        // Runs last, because init() and its first theme pass need every field above.
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.search_btn) {

            LinkOpener.openSearch(this);

        }
    }

    @Override
    public void onDestroy() {
        // The executor is shut down and cleared only if one was set, so a null executor is
        // skipped.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Pads the header by the status bar inset, because the full-screen window draws under the
     * status bar.
     */
    @Override
    public void onStatusBarHeight(int topInset) {
        topContainer.setPadding(0, topInset, 0, 0);
    }
}
