/*
 * Shows a list of regions passed in at creation and opens a region's home page on tap. newInstance
 * stores the list in the arguments Bundle. initData builds the adapter, attaches it with a
 * vertical layout manager and hands it that list back, so the arguments are the only data source
 * and nothing else needs restoring.
 */
package com.selveno.bdregion.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.R;
import com.selveno.bdregion.activity.RegionMainPageActivity;
import com.selveno.bdregion.entity.RegionItem;
import com.selveno.bdregionlive.adapter.MoreAnchorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-regions of one region, each with its own sub-regions; a tap opens that region's home
 * page.
 */
public class RegionListFragment extends BaseFragment {
    public RecyclerView listView;
    public MoreAnchorAdapter adapter;

    public static RegionListFragment newInstance(ArrayList<RegionItem> regions) {
        RegionListFragment fragment = new RegionListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("regions", regions);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_region_list;
    }

    @Override
    public void initViews(View view) {
        listView = view.findViewById(R.id.region_list);
    }

    @Override
    public void initData() {
        // The click callback gets the tapped item and calls getActivity at tap time, passing the
        // item's id to RegionMainPageActivity.
        adapter = new MoreAnchorAdapter(getActivity(), item -> RegionMainPageActivity.start(getActivity(), item.getId()), 0);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        if (getArguments() != null) {
            // Unchecked cast from Serializable; it holds because newInstance stores an ArrayList
            // of RegionItem under this key, and a missing key yields null.
            adapter.setData((List<RegionItem>) getArguments().getSerializable("regions"));
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void onPageResume() {
    }
}
