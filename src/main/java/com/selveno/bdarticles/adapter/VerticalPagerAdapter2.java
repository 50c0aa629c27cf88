/*
 * Feeds a ViewPager2 with fragments taken by position from a caller-supplied list, which it stores
 * by reference. The page count is that list's size.
 */
package com.selveno.bdarticles.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class VerticalPagerAdapter2<T extends Fragment> extends FragmentStateAdapter {

    public final List fragments;

    public VerticalPagerAdapter2(
            @NonNull Fragment
                    fragment, List fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the fragment instance already held in the list for this position; it does not
        // build a new one.
        return (T) fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
