/*
 * Shows two tabs, each backed by a fragment in a view pager, with custom tab views that switch
 * text color and background on selection. initListener calls setupTabs after initView has bound
 * the views. setupTabs fills tabTitles before createTabView reads it. The custom views are
 * attached after the selection listener is registered, and tab 0 gets its selected look from
 * createTabView rather than from a callback.
 */
package com.selveno.bdelements.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.R;
import com.selveno.bdelements.fragment.MyFunPhotoFragment;
import com.selveno.bdelements.fragment.MyFunVideoFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.theme.WindowUtils;

public class MyFaceChangingTaskActivity extends BaseActivity {

    public RelativeLayout pageOut;
    public ImageView backButton;
    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    public List<String> tabTitles;


    @Override
    public void initView() {
        setContentView(R.layout.activity_my_face_changing_task);

        // Lays the page out under a transparent status bar; onStatusBarHeight then pads pageOut by
        // the bar height so the content clears it.
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        tabLayout = findViewById(R.id.fun_tab);
        viewPager = findViewById(R.id.fun_pager);

        backButton = findViewById(R.id.back_btn);
        pageOut = findViewById(R.id.page_out);


        tabLayout.setTabRippleColorResource(com.selveno.bdviews.R.color.white);
    }

    @Override
    public void onStatusBarHeight(int top) {
        pageOut.setPadding(0, top, 0, 0);
    }

    /**
     * 设置标签布局
     * */
    private void setupTabs() {
        // fragments and tabTitles are parallel lists: index i in each belongs to the same tab, and
        // the adapter gets both.
        List<Fragment> fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabTitles.add("照片换脸");
        tabTitles.add("视频换脸");
        fragments.add(new MyFunPhotoFragment());
        fragments.add(new MyFunVideoFragment());
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page; the loop below replaces each tab's default look with
        // an inflated custom view.
        tabLayout.setupWithViewPager(viewPager);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                // Throws NullPointerException if a tab has no custom view, because the styling
                // below depends on the inflated layout.
                Objects.requireNonNull(view);
                TextView tv = view.findViewById(R.id.fa_tab_name);
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundResource(R.drawable.fun_service_tab_btn);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                Objects.requireNonNull(view);
                TextView tv = view.findViewById(R.id.fa_tab_name);
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundResource(R.drawable.fun_service_tab1_btn);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // getTabAt can return null, and that position is skipped.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab itemTab = tabLayout.getTabAt(i);
            if (itemTab != null) {
                itemTab.setCustomView(createTabView(i));
            }
        }
    }

    /**
     * 创建标签布局
     *
     * @param position 位置
     * @return view
     */
    private View createTabView(final int position) {
        // Inflated with no parent; the tab takes ownership when setCustomView is called.
        View v = View.inflate(this, R.layout.fun_service_tab, null);
        TextView tv = v.findViewById(R.id.fa_tab_name);
        tv.setText(tabTitles.get(position));
        // Only the first tab starts in the selected style; every other tab keeps the layout's
        // default look until the listener restyles it.
        if (position == 0) {
            tv.setBackgroundResource(R.drawable.fun_service_tab_btn);
            tv.setTextColor(Color.WHITE);
        }
        return v;
    }


    @Override
    public void initListener() {
        backButton.setOnClickListener(this::onBackClick);
        // Placed here because it needs tabLayout and viewPager, which initView has already bound.
        setupTabs();
    }


    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
