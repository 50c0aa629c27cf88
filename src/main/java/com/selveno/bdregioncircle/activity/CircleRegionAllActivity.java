/*
 * Shows the region directory: a vertical tab list beside a ViewPager2 of region fragments, both
 * built from the list RegionListLoader returns. Tab 0 is always a recommend page, and every other
 * tab is a region whose children go to a RegionListFragment. The first request runs in initData
 * and each pull-to-refresh repeats it; every success rebuilds titles, fragments, adapters and
 * listeners. The loader's finish callback stops the refresh spinner. Tabs and pages follow each
 * other in both directions, and tapping the search field opens CircleSearchActivity.
 */
package com.selveno.bdregioncircle.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager2.widget.ViewPager2;

import loader.RegionListLoader;
import app.tabs.VerticalTabAdapter;
import app.theme.ThemePrefs;
import app.theme.WindowUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregion.activity.CircleSearchActivity;
import com.selveno.bdregion.entity.RegionItem;
import com.selveno.bdregion.fragment.RegionCommendFragment;
import com.selveno.bdregion.fragment.RegionListFragment;
import com.selveno.bdregioncircle.R;
import com.selveno.bdviews.adapter.VerticalPagerAdapter2;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

import logo.LogoProvider;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class CircleRegionAllActivity extends BaseActivity implements OnRefreshListener {
    public VerticalTabLayout tabLayout;
    public ViewPager2 viewPager;
    public RegionListLoader listLoader;
    public CustomSmartRefreshLayout refreshLayout;
    public LinearLayout pageContainer;
    public int selectedColor;
    public int unselectedColor;
    public int tabTextSize;
    /**
     * Last tab handled by onTabSelected; it changes only there and is reset when the tabs are
     * rebuilt.
     */
    public int currentTabIndex = 0;
    /**
     * Kept in the same order as tabTitles, so tab i shows fragment i.
     */
    public List regionFragments;
    public String [] tabTitles;
    public BaseImageView backButton;
    public EditText searchInput;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private VerticalTabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * With 3 regions, tabTitles gets 4 entries: index 0 is "推荐" with RegionCommendFragment, and
     * indexes 1 to 3 hold each region's name with a RegionListFragment of its children. Each
     * RegionItem's getChildren() must be an ArrayList for the cast below.
     */
    private void setupRegionTabs(List data) {
        tabTitles = new String[data.size() + 1];
        regionFragments = new ArrayList();
        tabTitles[0] = "推荐";
        regionFragments.add(RegionCommendFragment.newInstance());
        for (int i = 0 ; i < data.size() ; i++){
            RegionItem item = (RegionItem) data.get(i);
            regionFragments.add(RegionListFragment.newInstance((ArrayList) item.getChildren()));
            tabTitles[i + 1] = item.getRegionName();
        }
        // The theme is checked on every rebuild, so a refresh picks up a dark theme change for the
        // selected tab color.
        selectedColor = ResourcesCompat.getColor(getResources(), ThemePrefs.isDarkTheme(this) ? com.selveno.bdviews.R.color.gray_10 : R.color.regionTabSelect, getTheme());
        unselectedColor = ResourcesCompat.getColor(getResources(), com.selveno.bdviews.R.color.gray_3, getTheme());
        tabTextSize = 15;
        // A new adapter replaces all earlier region pages on each successful load.
        viewPager.setAdapter(new VerticalPagerAdapter2(this, regionFragments));
        // Set back to the first tab, matching the rebuilt tab list.
        currentTabIndex = 0;
        tabLayout.setTabAdapter(new VerticalTabAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public ITabView.TabIcon getIcon(final int position) {
               return null;
            }

            @Override
            public ITabView.TabBadge getBadge(final int position) {
                return null;
            }

            @Override
            public ITabView.TabTitle getTitle(final int position) {
                return new ITabView.TabTitle.Builder()
                        .setContent(tabTitles[position])
                        .setTextColor(selectedColor, unselectedColor)
                        .setTextSize(tabTextSize)
                        .setTypeface(LogoProvider.getInstance().getTypefaceBold(), LogoProvider.getInstance().getTypefaceRegular())
                        .build();
            }

            @Override
            public int getBackground(final int position) {
                return 0;
            }
        });
        // The previous callback is removed first, so repeated refreshes do not leave several page
        // listeners registered.
        if (pageChangeCallback != null) viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        viewPager.registerOnPageChangeCallback(pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab list on the page reached by swiping.
                tabLayout.setTabSelected(position);
            }
        });
        // Same replacement as for the page callback, so only one tab listener stays attached.
        if (tabSelectedListener != null) tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener = new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(final TabView v, final int position) {

            }

            @Override
            public void onTabSelected(final TabView tab, final int position) {
                // Ignoring the tracked tab avoids moving the pager when nothing changed.
                if (currentTabIndex == position) return;
                // Scrolls smoothly only between neighbouring pages: from tab 1 to 2 the pager
                // animates, while from tab 0 to 4 it jumps straight there.
                viewPager.setCurrentItem(position, Math.abs(currentTabIndex - position) <= 1);
                currentTabIndex = position;
            }
        });
    }

    /**
     * Plain start with no extras; the screen loads its own data in initData.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, CircleRegionAllActivity.class);
        context.startActivity(intent);
    }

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
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleSearchActivity.start(CircleRegionAllActivity.this);
            }
        });
        listLoader = new RegionListLoader(this, this,new RegionListLoader.Callback() {
            @Override
            public void onSuccess(List list) {
                // Every success rebuilds the whole tab set, including after a refresh.
                setupRegionTabs(list);
            }

            @Override
            public void error(int code, String msg) {
                // Failures only show the message, and the existing tabs stay as they were.
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Stops the pull-to-refresh indicator for the first request as well as for later
                // refreshes.
                refreshLayout.finishRefresh();
            }
        });
        // Uses the same arguments as onRefresh.
        listLoader.request(1, null, -1);
        // Only pull-down refresh is offered; the list is not paged.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initView() {
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.activity_circle_region_all);
        backButton = findViewById(R.id.back);
        searchInput = findViewById(R.id.search);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.view_pager);
        refreshLayout = findViewById(R.id.refresh);
        pageContainer = findViewById(R.id.page_out);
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
        // Pads the page below the status bar area, since initView lets the layout draw under it.
        pageContainer.setPadding(0,top,0,0);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        listLoader.request(1, null, -1);
    }
}
