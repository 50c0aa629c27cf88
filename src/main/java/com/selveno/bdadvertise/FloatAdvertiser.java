/*
 * Loads the floating ad list once, builds one overlay view in the host, and keeps its visibility
 * in step with the selected main tab. setTab may be called before the ad arrives: tab stores the
 * index and show applies it when the view is added.
 */
package com.selveno.bdadvertise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdadvertise.entity.FloatAdvertise;
import com.selveno.bdadvertise.entity.FloatListResult;
import com.selveno.bdadvertise.floats.AdvFloatView;
import com.selveno.bdadvertise.floats.AdvMultiFloatView;
import com.selveno.bdconnector.entity.Result;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

/**
 * The main screen's floating ad from the server (a FloatListResult): with useMultiple 1 the whole
 * list in the multi float, else one ad of the list picked at random. It lies over the host and is
 * shown only on the main tabs that showTabs lists (comma-separated indexes; empty: every tab).
 */
public class FloatAdvertiser {
    public final Context context;
    public final ViewGroup host;
    public FloatListResult result;
    public View view;
    public int tab;

    public FloatAdvertiser(Context context, ViewGroup host) {
        this.context = context;
        this.host = host;
    }

    public void load(LifecycleOwner owner) {
        new RxPresenter(context, owner) {
            @Override
            public void onResult(Result data) {
                // Only a 200 response with data shows an ad; errors and other codes leave the
                // screen without one.
                if (data.getCode() == 200 && data.getData() != null) {
                    show((FloatListResult) data.getData());
                }
            }

            @Override
            public void onError() {
            }
        }.subscribe(RetrofitFactory.get(context).getRetrofit().create(AdvertiseApi.class).getFloatAdvertise());
    }

    public final void show(FloatListResult result) {
        List<FloatAdvertise> list = result.getRandomAdvertiseList();
        // An empty list leaves result and view unset, so setTab only records the index.
        if (list == null || list.isEmpty()) {
            return;
        }
        this.result = result;
        // useMultiple may be null, which falls to the single view.
        if (result.getUseMultiple() != null && result.getUseMultiple() == 1) {
            AdvMultiFloatView multi = new AdvMultiFloatView(context);
            multi.setData(result);
            view = multi;
        } else {
            AdvFloatView single = new AdvFloatView(context);
            // nextInt(size) picks an index from 0 to size-1; the list is non-empty here.
            single.setData(list.get(new Random().nextInt(list.size())));
            view = single;
        }
        host.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setTab(tab);
    }

    public void setTab(int index) {
        tab = index;
        if (view != null) {
            String tabs = result.getShowTabs();
            // Spaces are removed before splitting: showTabs " 0, 2" becomes 0 and 2, so tab 2
            // shows the ad and tab 1 hides it; null or blank shows it on every tab.
            boolean shown = tabs == null || tabs.trim().isEmpty()
                    || Arrays.asList(tabs.replace(" ", "").split(",")).contains(String.valueOf(index));
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
