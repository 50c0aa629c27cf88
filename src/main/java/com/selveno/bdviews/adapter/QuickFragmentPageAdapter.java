/*
 * Serves fragments from a list given up front, one page per entry, with titles taken from a
 * parallel array by index.
 */
package com.selveno.bdviews.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a prebuilt list of fragments, with one tab title per page.
 */
public class QuickFragmentPageAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private final List<T> fragments;
    private final CharSequence[] titles;

    public QuickFragmentPageAdapter(FragmentManager fm, List<T> fragments, String[] titles) {
        // Only the page on screen is moved to resumed; its neighbours stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    public QuickFragmentPageAdapter(FragmentManager fm, List<T> fragments, List<String> titles) {
        // A null title list stays null instead of failing in toArray.
        this(fm, fragments, titles == null ? null : titles.toArray(new String[0]));
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so no page is ever requested.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles give null: with 3 fragments and 2 titles, page 2 has no title.
        return titles == null || position >= titles.length ? null : titles[position];
    }
}
