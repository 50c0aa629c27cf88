/*
 * Shows hot search words and the saved search history as two grids and reports a tapped word to
 * the host activity. onAttach requires the activity to implement SearchWordsCallback, because
 * every tap casts getActivity to that type. initData creates the history manager, wires the clear
 * button and then builds both adapters. Hot words come from the network on an IO thread and the
 * history comes from SearchHistoryManager, and each result is applied on the main thread. Clearing
 * removes the stored history and empties the history grid.
 */
package com.selveno.bdelements.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.ui.adapter.SearchAdapter;

import history.SearchHistoryManager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.search.HotSearch;
import com.selveno.bdelements.entity.search.Search;

import e3.ApiService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

/**
 * 搜索框架及历史搜索
 */
public class SearchWordsFragment extends BaseFragment {
    private GridView hotGrid, historyGrid;
    private SearchAdapter hotAdapter, historyAdapter;
    /**
     * Backing lists for the two adapters, created in setupAdapters.
     */
    private List<String> hotList, historyList;
    private ImageView clearButton;

    private SearchHistoryManager historyManager;

    /**
     * Host activities implement this to receive a chosen hot or history word.
     */
    public static interface SearchWordsCallback {
        public void onSelected(String text);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_search_words;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        // historyManager must exist before setupAdapters, which loads history through it;
        // clearButton must already have been found by initViews.
        historyManager = new SearchHistoryManager(activity);
        clearButton.setOnClickListener(v -> clearHistory());
        setupAdapters();
    }

    @Override
    public void initViews(View view) {
        hotGrid = view.findViewById(R.id.hot_search);
        historyGrid = view.findViewById(R.id.history_search);
        clearButton = view.findViewById(R.id.clear_history);
    }

    public SearchAdapter getmHotSearchAdaper() {
        return hotAdapter;
    }

    public SearchAdapter getmHistorySearchAdapter() {
        return historyAdapter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails as soon as the fragment attaches, so the later casts in getCallback cannot fail.
        if (!(context instanceof SearchWordsCallback)) {
            throw new IllegalArgumentException("activity must implements FragmentBackListener ");
        }
    }

    private void setupAdapters() {
        hotList = new ArrayList<>();
        hotAdapter = new SearchAdapter(getActivity(), hotList, true);
        hotGrid.setAdapter(hotAdapter);
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hot grid items are strings; the tapped word is passed straight to the host.
                String word = (String) hotAdapter.getItem(position);
                getCallback().onSelected(word);
            }
        });
        // Called before the history grid is set up; its result arrives later and touches only
        // hotList and hotAdapter.
        getHots();
        historyList = new ArrayList<String>();
        historyAdapter = new SearchAdapter(getActivity(), historyList, false);
        historyGrid.setAdapter(historyAdapter);
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String word = (String) historyAdapter.getItem(position);
                getCallback().onSelected(word);
            }
        });

        historyManager.loadHistory(new SearchHistoryManager.Callback() {
            @Override
            public void onLoaded(List<Search> results) {
                // Posted to the main looper so historyList and the adapter change on the UI
                // thread, whichever thread the manager calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared and rebuilt from the loaded results, so repeated
                        // loads do not duplicate entries.
                        historyList.clear();
                        for (Search search : results) {
                            historyList.add(search.getText());
                        }
                        historyAdapter.setWords(historyList);
                    }
                });
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * 获取推荐词
     */
    private void getHots() {
        ((ObservableSubscribeProxy) RetrofitFactory.get(getActivity()).createRetrofitWithLog(false, false)
                .create(ApiService.class).getHotSearch().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))).subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onData(Object data) {
                // The request runs on an IO thread, is observed on the main thread and is disposed
                // with this fragment's lifecycle; the payload is cast to a Result that wraps a
                // HotSearch list.
                handleResult((Result<List<HotSearch>>) data);

            }

            // Only a 200 code is used; names are appended to hotList rather than replacing earlier
            // entries, and null data changes nothing.
            public void handleResult(Result<List<HotSearch>> data) {
                if (data.getCode() != 200) {
                    return;
                }
                List<HotSearch> hotSearches = data.getData();
                if (hotSearches != null) {
                    for (HotSearch search : hotSearches) {
                        hotList.add(search.getName());
                    }
                    hotAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Clears the stored history first, then empties the visible grid.
     */
    public void clearHistory() {
        historyManager.clearHistory();
        historyAdapter.clear();
    }

    private SearchWordsCallback getCallback() {
        // This cast relies on the type check made in onAttach.
        return (SearchWordsCallback) getActivity();
    }

}
