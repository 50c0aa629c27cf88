/*
 * Holds two AnchorCircleFragment tabs for one circle, both checkable: status 0 under the first
 * title and status 2 under the second. Only the first tab gets the count listener. The pages
 * belong to the child fragment manager, and the tab strip follows the pager.
 */
package com.selveno.bdregioncircle.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregioncircle.R;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import params.FragmentParams;

public class CircleCheckFragment extends BaseFragment {

    public String circleId;
    /**
     * Kept in the same order as tabTitles, because the pager adapter pairs them by index.
     */
    public List fragments;
    public String[] tabTitles;

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public FragmentParams countListener;

    @Override
    public int getLayout() {
        return R.layout.fragment_circle_check;
    }

    @Override
    public void initViews(View view) {
        tabLayout = view.findViewById(R.id.check_tab);
        viewPager = view.findViewById(R.id.check_viewpager);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            circleId = bundle.getString("id");
        }

        tabTitles = new String[]{"待审核", "未通过"};
        fragments = new ArrayList();
        // Only this status 0 tab reports its totals, because countListener is passed here.
        fragments.add(AnchorCircleFragment.newInstance(circleId, 0, true, countListener));
        // Passing null means totals from the status 2 list are never reported.
        fragments.add(AnchorCircleFragment.newInstance(circleId, 2, true, null));

        // The child fragment manager makes the nested pages belong to this fragment.
        viewPager.setAdapter(new QuickFragmentPageAdapter(getChildFragmentManager(), fragments, tabTitles));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The listener is set as a field and not put in the arguments, so it must be in place before
     * initData hands it to the first tab.
     */
    public static CircleCheckFragment newInstance(String id, FragmentParams listener){
        Bundle bundle = new Bundle();
        CircleCheckFragment fragment = new CircleCheckFragment();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        fragment.setCountListener(listener);
        return fragment;
    }

    public void setCountListener(FragmentParams countListener) {
        this.countListener = countListener;
    }
}
