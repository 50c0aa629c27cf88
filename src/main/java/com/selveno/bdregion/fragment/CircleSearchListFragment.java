/*
 * Lays out search results as tabbed pages. The combined page is always first and the user page
 * always last, and the circle, live and replay pages are added only when their loaders return a
 * fragment. titles lists only the pages present, so selectTab maps a fixed ALL_TITLES index to the
 * real page index. Loading messages go to every page fragment.
 */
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
import java.util.Arrays;
import java.util.List;

public class CircleSearchListFragment extends BaseFragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List fragments;
    public String[] titles;
    /**
     * Fixed order of every possible tab. Indices passed to selectTab refer to this array, not to
     * the pages shown.
     */
    private static final String[] ALL_TITLES = {"综合", "圈子", "直播", "回看", "用户"};
    private void selectTab(int position) {
        // Example: with circle and live absent, titles is 综合, 回看, 用户, so position 4 (用户) maps to
        // page 2. An absent tab gives -1 and nothing changes. A position outside ALL_TITLES is
        // used as the page index directly.
        int index = position >= 0 && position < ALL_TITLES.length
                ? Arrays.asList(titles).indexOf(ALL_TITLES[position]) : position;
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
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
        // A title is kept for each page that is added. The circle, live and replay pages are added
        // only when their loader returns one.
        List<String> pageTitles = new ArrayList<>();
        fragments = new ArrayList();
//        综合搜索
        SearchResultFragment resultFragment = SearchResultFragment.newInstance(args);
        // Lets the combined page switch this fragment's tab using ALL_TITLES indices.
        resultFragment.setListener(new SearchResultFragment.TabSelectListener() {
            @Override
            public void selectTab(int position) {
                CircleSearchListFragment.this.selectTab(position);
            }
        });
        fragments.add(resultFragment);
        pageTitles.add(ALL_TITLES[0]);
//        圈子
        BaseFragment circleFragment = FragmentDispatcher.getInstance().createFragmentFromArgs(args);
        if (circleFragment != null) {
            fragments.add(circleFragment);
            pageTitles.add(ALL_TITLES[1]);
        }
//        直播
        BaseFragment liveFragment = FragmentLoader.getInstance().loadFragment(args);
        if (liveFragment != null) {
            fragments.add(liveFragment);
            pageTitles.add(ALL_TITLES[2]);
        }
//        回看
        BaseFragment replayFragment = FragmentLoader.getInstance().loadFragmentFromArgs(args);
        if (replayFragment != null) {
            fragments.add(replayFragment);
            pageTitles.add(ALL_TITLES[3]);
        }
//        用户，放在最后
        fragments.add(UserSearchFragment.newInstance(args));
        pageTitles.add(ALL_TITLES[4]);
        titles = pageTitles.toArray(new String[0]);
        // Run before the adapter is set. TabLayout follows the pager's adapter change and builds
        // its tabs from pageAdapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        QuickFragmentPageAdapter pageAdapter = new QuickFragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pageAdapter);
        // 5 equals the largest possible page count, so all pages can stay alive off screen.
        viewPager.setOffscreenPageLimit(5);
    }

    @Override
    public void initViews(View root) {
        tabLayout = root.findViewById(R.id.tab);
        viewPager = root.findViewById(R.id.view_pager);
    }

    @Override
    public void onLoadingUpdate(String message) {
        if (fragments != null) {
            // Each element is cast to BaseFragment, and every page receives the message, including
            // pages off screen.
            for (Object in : fragments) {
                ((BaseFragment) in).onLoadingUpdate(message);
            }
        }
    }
}
