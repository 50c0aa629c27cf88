/*
 * Shows hot search words as a vertical list and the saved search history as wrapping text tags,
 * and reports a tapped word to the host through HistoryClickListener. initViews finds the views.
 * initData then resolves the tag styling, creates the history manager and calls setupViews, which
 * starts the hot-word request and the history load. Hot words arrive on the main thread from an
 * auto-disposed network call and are appended to hotData. History results are posted to the main
 * thread and rebuild the tag layout, and the clear button wipes the stored history and removes the
 * tags.
 */
package com.selveno.bdelements.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import history.SearchHistoryManager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.R;
import com.selveno.bdelements.adapter.HotWordsAdapter;
import com.selveno.bdelements.entity.search.HotSearch;
import com.selveno.bdelements.entity.search.Search;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.others.WarpLinearLayout;
import com.selveno.bdviews.text.FontTextView;

import e3.ApiService;

import screen.ScreenUtil;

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
public class SearchWordsFragment2 extends BaseFragment {
    private NoScrollListview hotList;
    private HotWordsAdapter hotAdapter;
    private WarpLinearLayout historyLayout;
    private ImageView clearButton;
    private List<HotSearch> hotData;

    private SearchHistoryManager historyManager;
    /**
     * Set only when the host context implements HistoryClickListener; both hot-word taps and
     * history taps call it directly, so the host must implement the interface.
     */
    private HistoryClickListener clickListener;
    /**
     * Tag styling is resolved in initData and applied to each tag in createHistoryView.
     */
    private int textColor;
    private Drawable tagBackground;
    private int tagPaddingH, tagPaddingV;

    public SearchWordsFragment2() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HistoryClickListener) {
            clickListener = (HistoryClickListener) context;
        }
    }

    /**
     * The host activity implements this to receive a tapped hot or history word.
     */
    public static interface HistoryClickListener {
        void onWordSelected(String word);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPageResume();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_search_words2;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        // Returns before any setup when there is no activity, leaving historyManager, the styling
        // and the views unwired.
        if (activity == null) {
            return;
        }
        historyManager = new SearchHistoryManager(activity);
        // Tag colour, background and padding are resolved once here and shared by every history
        // tag; each tag is given its own Drawable instance of the background.
        textColor = ResourcesCompat.getColor(activity.getResources(), com.selveno.bdviews.R.color.gray_3, activity.getTheme());
        tagBackground = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.search_his_bg, activity.getTheme());
        // 12 dp left and right and 9 dp top and bottom, converted to pixels once; e.g. at density
        // 3 that is 36 px and 27 px.
        tagPaddingH = ScreenUtil.dp2px(activity, 12.0F);
        tagPaddingV = ScreenUtil.dp2px(activity, 9.0F);
        // setupViews needs historyManager and the styling above, so it runs last.
        setupViews();
    }

    @Override
    public void initViews(View view) {
        hotList = view.findViewById(R.id.hot_search);
        historyLayout = view.findViewById(R.id.history_search);
        clearButton = view.findViewById(R.id.clear_history);
    }

    private void setupViews() {
        clearButton.setOnClickListener(v -> onClearClicked(v));
        hotData = new ArrayList<HotSearch>();
        hotAdapter = new HotWordsAdapter(activity, hotData);
        hotList.setLayoutManager(new LinearLayoutManager(activity));
        hotList.setAdapter(hotAdapter);
        hotAdapter.setListener(new HotWordsAdapter.OnWordClickListener() {
            @Override
            public void onWordClick(String word) {
                // Hot-word taps go to the same host listener as the history tags.
                clickListener.onWordSelected(word);
            }
        });
        hotList.addItemDecoration(new DividerLine(activity, 0));
        // Starts the hot-word request before the history load; the two results arrive
        // independently of each other.
        getHots();
        historyManager.loadHistory(new SearchHistoryManager.Callback() {
            @Override
            public void onLoaded(List<Search> words) {
                // Posted to the main looper so the tags are added on the UI thread, whichever
                // thread the manager calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Old tags are removed first so that a reload does not duplicate them.
                        historyLayout.removeAllViews();
                        for (Search search : words) {
                            View textView = createHistoryView(search.getText());
                            // createHistoryView returns null once the fragment has no activity,
                            // and those words are skipped.
                            if (textView == null) {
                                continue;
                            }
                            historyLayout.addView(textView);
                        }
                    }
                });
            }

            @Override
            public void error() {

            }
        });
    }

    private void onClearClicked(View v) {
        clearHistory();
    }

    private void clearHistory() {
        // Clears the stored history before removing the tags from the screen.
        historyManager.clearHistory();
        historyLayout.removeAllViews();
    }

    private void getHots() {
        // Skips the request when there is no activity, because both the Retrofit factory and the
        // observer are built with it.
        if (activity == null) {
            return;
        }
        ((ObservableSubscribeProxy) RetrofitFactory.get(activity).createRetrofitWithLog(false, false)
                .create(ApiService.class).getHotSearch().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))).subscribe(new BaseObserver(activity) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onData(Object data) {
                // The payload is cast to a Result wrapping a HotSearch list; it arrives on the
                // main thread, and the subscription is disposed with the fragment's lifecycle.
                handleResult((Result<List<HotSearch>>) data);

            }

            public void handleResult(Result<List<HotSearch>> data) {
                // Non-200 codes and null data leave the list unchanged; otherwise the new items
                // are appended to hotData rather than replacing it.
                if (data.getCode() != 200 || data.getData() == null) {
                    return;
                }
                hotData.addAll(data.getData());
                hotAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds one single-line, wrap-content tag per history word with the shared colour and
     * padding; the text size comes from an integer resource.
     */
    private View createHistoryView(String word) {
        if (activity == null) {
            return null;
        }
        FontTextView textView = new FontTextView(activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setIncludeFontPadding(false);
        textView.setText(word);
        textView.setTextSize(getResources().getInteger(R.integer.searchHistoryText));
        textView.setTextColor(textColor);
        textView.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.search_his_bg, activity.getTheme()));
        textView.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
        textView.setSingleLine(true);
        // The word is captured for each tag, so each tag reports its own text.
        textView.setOnClickListener(v -> onHistoryClicked(word, v));
        return textView;
    }

    private void onHistoryClicked(String word, View v) {
        clickListener.onWordSelected(word);
    }

}
