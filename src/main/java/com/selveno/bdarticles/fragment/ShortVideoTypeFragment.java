/*
 * Builds a tab bar with one ShortVideoFragment per channel listed in pageConfig. restoreState
 * fills channels from the "list" JSON array. initData then removes the old child fragments,
 * creates new ones that each receive the listener and the in-main flag, and binds them to the
 * ViewPager and TabLayout. setInMain passes later changes down to every child.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideoTypeFragment extends PageFragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Filled by restoreState and read by setupTabs; its order is the tab order.
     */
    public final List<Channel> channels = new ArrayList<>();
    /**
     * Holds the current child fragments, in the same order as channels and the tab titles.
     */
    public final List<BaseFragment> fragments = new ArrayList<>();

    public static ShortVideoTypeFragment newInstance(Bundle args) {
        ShortVideoTypeFragment fragment = new ShortVideoTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_short_video_type;
    }

    @Override
    public void initViews(View view) {
        tabLayout = view.findViewById(R.id.short_video_type_tab);
        viewPager = view.findViewById(R.id.short_video_type_pager);
    }

    @Override
    public void initData() {
        super.initData();
        setupTabs();
    }

    @Override
    public void setInMain(boolean inMain) {
        super.setInMain(inMain);
        for (BaseFragment videoFragment : fragments) {
            videoFragment.setInMain(inMain);
        }
    }

    private void setupTabs() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Old children are removed and the list is emptied, so running initData again does not
        // stack duplicate pages.
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commit();
        fragments.clear();
        String[] titles = new String[channels.size()];
        for (int i = 0; i < channels.size(); i++) {
            titles[i] = channels.get(i).getName();
            Bundle data = new Bundle();
            // Each child gets its channel's column id under "channelid" in its arguments.
            data.putInt("channelid", channels.get(i).getColumnId());
            ShortVideoFragment fragment = ShortVideoFragment.newInstance(data);
            // listener and the in-main flag are copied at creation; later in-main changes reach
            // the children through setInMain.
            fragment.setListener(listener);
            fragment.setInMain(isInMain());
            fragments.add(fragment);
        }
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter<BaseFragment>(
                getChildFragmentManager(), fragments, titles);
        // titles and fragments share indexes, so tab i shows channel i's name.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (pageConfig != null) {
            try {
                JSONObject json = new JSONObject(pageConfig);
                // The "list" value is read as a string and parsed as an array; entries that are
                // not objects are skipped.
                if (json.has("list")) {
                    channels.clear();
                    JSONArray jsonArray = new JSONArray(json.getString("list"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.get(i) != null && jsonArray.get(i) instanceof JSONObject) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            Channel c = new Channel();
                            c.setColumnId(obj.getInt("channelId"));
                            c.setName(obj.getString("showName"));
                            channels.add(c);
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onPageResume() {
    }
}
