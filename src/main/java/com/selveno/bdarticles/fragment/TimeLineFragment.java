/*
 * Lists a channel's timeline page by page. initData creates the list request with its callbacks
 * and the adapter, then fetches the channel; once the channel arrives, its name goes to the
 * adapter and the first timeline page is queried. Load-more goes through requestData, which sends
 * the page, the search text and any date filter, and uses isLoading to allow only one request at a
 * time until the finish callback clears it. The adapter can also ask for one node's articles,
 * which are inserted back at that node's position. A single-thread scheduler, running alongside a
 * scroll listener, reports scroll activity and idleness to the page listener.
 */
package com.selveno.bdarticles.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.TimeLineAdapter;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.TimeLimeParam;
import com.selveno.bdarticles.entity.TimeLineResult;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.article.ChannelRequest;
import app.article.TimeLimitRequest;
import app.theme.ThemePrefs;

import toast.ToastUtil;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineFragment extends PageFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {
    public LoadingRecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public CardView searchBox;
    public EditText searchText;

    public View timeLineView;

    public TimeLineAdapter adapter;

    public TimeLimitRequest listPresenter;
    public ChannelRequest channelPresenter;

    public String searchName;

    /**
     * Starts at 1 and advances only when a full page comes back.
     */
    public int page = 1;
    public final int pageSize = 6;//默认每页显示6个节点

    public int type;

    /**
     * A value of -1 means no filter, because requestData sends only values above zero.
     */
    public int year = -1;
    public int month = -1;
    public int day = -1;

    /**
     * Set by requestData and cleared only in the list callback's finish.
     */
    public boolean isLoading = false;

    /**
     * Written by the scroll listener and read by the scheduler thread to measure idle time.
     */
    public long lastScrollTime;
    public ScheduledExecutorService refreshExecutor;

    public static TimeLineFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        // Type 1 tells restoreState to take the page id from the "id" entry instead of the page
        // config.
        args.putInt("type", 1);
        TimeLineFragment fragment = new TimeLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static TimeLineFragment newInstanceFromArgs(Bundle args) {
        TimeLineFragment fragment = new TimeLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the periodic idle check; the executor is null if initData never ran.
        if (refreshExecutor != null) {
            refreshExecutor.shutdown();
        }
    }

    private void loadChannel() {
        if (channelPresenter == null) {
            channelPresenter = new ChannelRequest(activity, this, new ChannelRequest.ChannelCallback() {
                @Override
                public void onLoaded(Channel channel) {
                    // Without a channel, the spinner is hidden and no timeline query is made.
                    if (channel == null) {
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.hide();
                        }
                        ToastUtil.show("没有找到频道信息");
                        return;
                    }
                    adapter.setChannelName(channel.getColumnName());
                    // The first query runs only after the channel name is known, using the current
                    // page (1 after initData).
                    listPresenter.queryTimeLimit(secondaryPageId, page, pageSize);
                }

                @Override
                public void error(int errorCode, String error) {
                    ToastUtil.show(error);
                }
            });
        }
        channelPresenter.loadChannel(secondaryPageId);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_time_line;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // A null bundle leaves secondaryPageId untouched; a missing type reads as 0 and takes the
        // page-config path.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", 0);
            if (type == 1) {
                secondaryPageId = savedInstanceState.getInt("id");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(pageConfig);
                    if (jsonObject.has("id")) {
                        secondaryPageId = jsonObject.getInt("id");
                    }
                } catch (JSONException e) {
                    Log.e(simpleClassName, "config parse error: ", e);
                }
            }
        }
    }

    @Override
    public void initViews(View containView) {
        recyclerView = containView.findViewById(R.id.list);
        refreshLayout = containView.findViewById(R.id.refresh);
        loadingView = containView.findViewById(R.id.loading);
        timeLineView = containView.findViewById(R.id.vert_time_line);
        searchBox = containView.findViewById(R.id.search_box);
        searchText = containView.findViewById(R.id.search_text);
        if (ArticleSdkConfig.getInstance().isTimeLineSearch()) {
            searchBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void initData() {
        super.initData();
        if (ThemePrefs.isDarkTheme(activity)) {
            timeLineView.setBackgroundColor(Color.parseColor("#999999"));
        }
        page = 1;
        listPresenter = new TimeLimitRequest(activity, this, new TimeLimitRequest.TimeLimitCallback() {
            @Override
            public void onLoaded(List list) {
                // Page 1 replaces the list and later pages append. With 6 items the page advances
                // (1 to 2) and load-more stays open; with 4 items the list is marked as ended.
                if (page == 1) {
                    adapter.setItems(list);
                } else {
                    adapter.appendItems(list);
                }
                if (list.size() == pageSize) {
                    page++;
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                } else {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                }
            }

            @Override
            public void onLoadedPage(List list, int pageIndex) {
                // A single node's articles are placed at the node index echoed back from loadPage.
                adapter.addListToItem(list, pageIndex);
            }

            @Override
            public void error(int errorCode, String error) {
                ToastUtil.show(error);
            }

            @Override
            public void finish() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // This is the only reset of isLoading, so until finish runs, every load-more
                // attempt is refused.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.hide();
                }
                isLoading = false;
            }
        });

        adapter = new TimeLineAdapter(activity);
        // A node in the list asks for its own articles by position.
        adapter.setCallback(pageIndex -> {
            loadPage(pageIndex);
        });
        recyclerView.setupLinearLayout(new LinearLayoutManager(activity), adapter);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadListener(this);

        loadChannel();

        // every second, report the idle state once no scroll happened for two seconds
        lastScrollTime = System.currentTimeMillis();
        refreshExecutor = Executors.newScheduledThreadPool(1);
        refreshExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduler thread every second and keeps reporting idle for as long
                // as two seconds pass without a scroll, not just once.
                if (System.currentTimeMillis() - lastScrollTime > 2000 && listener != null) {
                    listener.onScrollStateChanged(false, TimeLineFragment.this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    // Every scroll callback reports activity and refreshes the timestamp the idle
                    // check compares against.
                    listener.onScrollStateChanged(true, TimeLineFragment.this);
                }
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchName = s.toString();
                // Each text change starts a refresh, so every keystroke triggers a new search.
                refreshLayout.autoRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // The new date takes effect through the refresh; only parts above zero are sent.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPage();
    }

    private void loadPage(int position) {
        TimeLineResult timeLineResult = adapter.getResult(position);
        // The node's stored pubDate, page and size, together with the current search text, define
        // the request, and the position routes the reply back through onLoadedPage.
        listPresenter.searchArticles(secondaryPageId, timeLineResult.getPubDate(), timeLineResult.getPage(), timeLineResult.getSize(), searchName, position);
    }

    @Override
    public void onPageFinished() {
        refreshLayout.finishRefresh();
    }

    @Override
    public boolean onLoadMore() {
        return requestData();
    }

    @Override
    public void onPageLoaded() {
        // Starts over from page 1 and clears the ended state before asking again.
        page = 1;
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        requestData();
    }

    private boolean requestData() {
        if (isLoading) {
            // Returning false tells the list that no new load started, so overlapping load-more
            // calls are dropped.
            return false;
        }
        isLoading = true;
        TimeLimeParam param = new TimeLimeParam();
        param.setChannel(secondaryPageId);
        param.setPage(page);
        param.setSize(pageSize);
        param.setArtSize(3);
        // A null or empty search text is left out of the request.
        if (!TextUtils.isEmpty(searchName)) {
            param.setName(searchName);
        }
        if (year > 0) {
            param.setYear(year);
        }
        if (month > 0) {
            param.setMonth(month);
        }
        if (day > 0) {
            param.setDay(day);
        }
        listPresenter.fetchTimeLimit(param);
        return true;
    }
}
