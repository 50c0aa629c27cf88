/*
 * Hands ViewPager2 the fragments of a list given up front, one page per entry, using the
 * activity's fragment manager and lifecycle.
 */
package com.selveno.bdviews.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 adapter over a prebuilt list of fragments hosted by an activity.
 */
public class VerticalPagerAdapter2<T extends Fragment> extends FragmentStateAdapter {
    private final List<T> fragments;

    public VerticalPagerAdapter2(@NonNull FragmentActivity activity, List<T> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than a new one, so each position keeps the same
        // fragment object.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return fragments == null ? 0 : fragments.size();
    }
}
