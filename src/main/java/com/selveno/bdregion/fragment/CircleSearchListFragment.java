package com.selveno.bdregion.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.fragment.BaseFragment;

import app.fragment.FragmentDispatcher;
import app.fragment.FragmentLoader;

import com.selveno.bdregion.R;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the search result tabs. Every page is built from this fragment's own arguments.
 */
public class CircleSearchListFragment extends BaseFragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List fragments;
    public String[] titles;
    private void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_circle_search_list;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // The five titles are fixed. The circle, live and replay pages are added only when their
        // loader returns one, so there can be fewer pages than titles.
        titles = new String[]{"综合", "圈子", "直播", "回看", "用户"};
        fragments = new ArrayList();
//        综合搜索
        SearchResultFragment resultFragment = SearchResultFragment.newInstance(args);
        // Lets the combined result page switch this pager to another tab by position.
        resultFragment.setListener(new SearchResultFragment.TabSelectListener() {
            @Override
            public void selectTab(int position) {
                CircleSearchListFragment.this.selectTab(position);
            }
        });
        fragments.add(resultFragment);
//        圈子
        BaseFragment circleFragment = FragmentDispatcher.getInstance().createFragmentFromArgs(args);
        if (circleFragment != null) {
            fragments.add(circleFragment);
        }
//        直播
        BaseFragment liveFragment = FragmentLoader.getInstance().loadFragment(args);
        if (liveFragment != null) {
            fragments.add(liveFragment);
        }
//        回看
        BaseFragment replayFragment = FragmentLoader.getInstance().loadFragmentFromArgs(args);
        if (replayFragment != null) {
            fragments.add(replayFragment);
        }
//        用户，放在最后
        fragments.add(UserSearchFragment.newInstance(args));
        // Attached before the adapter is set, so the tab layout fills its tabs when the adapter
        // arrives.
        tabLayout.setupWithViewPager(viewPager);
        QuickFragmentPageAdapter pageAdapter = new QuickFragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pageAdapter);
        // A limit of 5 keeps every page alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(5);
    }

    @Override
    public void initViews(View root) {
        tabLayout = root.findViewById(R.id.tab);
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
    }

    @Override
    public void onLoadingUpdate(String message) {
        // fragments is null until initData runs. After that, the message is forwarded to every
        // page.
        if (fragments != null) {
            for (Object in : fragments) {
                ((BaseFragment) in).onLoadingUpdate(message);
            }
        }
    }
}
