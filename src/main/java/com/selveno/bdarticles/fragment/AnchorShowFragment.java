/*
 * Shows an endless horizontal strip of channel tabs built from the page config JSON, and a
 * two-column staggered list of articles for the selected channel, loaded one page at a time.
 * restoreState restores the saved column id, registers for EventBus and fills channels, which
 * initData then reads, so it must run first. A tap on a tab or a scroll that settles on a new tab
 * updates currentTabPosition and currentColumnId and calls reloadArticles. loadArticles lets one
 * request run at a time, and its finish callback starts another when the column changed or a
 * refresh arrived meanwhile. A one-thread scheduler tells the listener the list is idle once it
 * has not scrolled for two seconds.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShortVideoLoadingAdapter;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.view.HorizontalRecyclerView;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.model2.ApprovalItem;
import app.model2.CancellableItem;
import app.model2.IdentifiedItem;

import app.article.ArtListLoader;

import app.image.GlideImageLoader;

import screen.ScreenUtil;

import listener.AutoRefreshListener;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorShowFragment extends AutoRefreshFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {
    /**
     * Page size: a response with exactly 8 items keeps load-more open, and any other count marks
     * the end of the list.
     */
    private static final int ROWS = 8;
    public LoadingRecyclerView articleList;
    public ShortVideoLoadingAdapter articleAdapter;
    public HorizontalRecyclerView tabRecyclerView;
    public FontTextView emptyView;
    public CustomSmartRefreshLayout refreshLayout;
    public ChannelTabAdapter channelTabAdapter;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * 1-based page number sent with each query; it goes up only after a full page arrives and is
     * reset to 1 on refresh or when the column changes.
     */
    public int page = 1;
    /**
     * Adapter position in the strip's virtual range of Integer.MAX_VALUE items, not a channel
     * index; the channel index is currentTabPosition % channels.size().
     */
    public int currentTabPosition = 0;
    /**
     * -1 means no column; loadArticles sends a query only while this is greater than 0.
     */
    public int currentColumnId = -1;
    public List<Channel> channels;
    /**
     * loading marks a request in flight, loadingColumnId is the column it was sent for, and
     * refreshPending records a pull-to-refresh that came while it was busy; the finish callback
     * reads all three.
     */
    public boolean loading = false;
    private int loadingColumnId = -1;
    private boolean refreshPending = false;
    public ArtListLoader articleLoader;
    public int itemWidth, collapsedHeight, spacing, expandedHeight, iconSize;
    /**
     * Written by the article list's scroll listener on the main thread and read by
     * autoRefreshIfIdle on the scheduler thread.
     */
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;
    public int iconRadius;
    /**
     * Draws the tab strip on its own background; nothing sets it, so the strip stays transparent.
     */
    public boolean hasTabBackground;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getInt gives 0 when the key is missing; 0 is not below 0, so
            // parseChannelConfig keeps it, and initData then replaces it with the first channel
            // because it is not above 0.
            currentColumnId = savedInstanceState.getInt("currentId");
        }
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        parseChannelConfig();
    }

    public static AnchorShowFragment newInstance(Bundle args) {
        AnchorShowFragment f = new AnchorShowFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_anchor_show;
    }

    @Override
    public void initViews(View view) {
        tabRecyclerView = view.findViewById(R.id.anchor_tab);
        articleList = view.findViewById(R.id.anchor_art_list);
        refreshLayout = view.findViewById(R.id.anchor_art_refresh);
        emptyView = view.findViewById(R.id.no_data);
        // Three tabs share the screen width less 60dp; on a 1080px screen at density 3, (1080 -
        // 180) / 3 = 300px per tab and 300 - 42 = 258px per icon.
        itemWidth = (ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity, 60f)) / 3;
        iconSize = itemWidth - ScreenUtil.dp2px(activity, 14f);
        // The 1080 threshold on the screen width in dp picks the larger bar heights.
        int screenWidthDp = ScreenUtil.px2dp(activity, ScreenUtil.getScreenWidth(activity));
        // Heights of a tab's bottom bar: collapsed for side tabs and expanded for the selected
        // one, for example 32dp and 50dp on a screen under 1080dp wide.
        collapsedHeight = ScreenUtil.dp2px(activity, screenWidthDp >= 1080 ? 96f : 32f);
        expandedHeight = ScreenUtil.dp2px(activity, screenWidthDp >= 1080 ? 150f : 50f);
        spacing = ScreenUtil.dp2px(activity, 12f);
        if (hasTabBackground) {
            tabRecyclerView.setBackgroundResource(R.drawable.anchor_tab_bg);
        } else {
            tabRecyclerView.setBackgroundResource(com.selveno.tools.R.color.trans_0);
        }
        iconRadius = getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp4);
    }

    @Override
    public void initData() {
        super.initData();
        page = 1;
        channelTabAdapter = new ChannelTabAdapter();
        tabRecyclerView.setAdapter(channelTabAdapter);
        final LinearLayoutManager tabManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        tabManager.setInitialPrefetchItemCount(0);
        // Paging touch slop together with PagerSnapHelper makes a fling settle on a tab instead of
        // stopping between tabs.
        tabRecyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(tabRecyclerView);
        tabRecyclerView.setLayoutManager(tabManager);
        tabRecyclerView.addItemDecoration(new HoriSpaceItemDecoration(12));
        if (!channels.isEmpty()) {
            // Endless tab strip: start near the middle, on the copy of the selected channel
            currentTabPosition = (Integer.MAX_VALUE / 2 / channels.size()) * channels.size();
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getColumnId() == currentColumnId) {
                    currentTabPosition += i;
                    break;
                }
            }
            // The offset of one tab width plus 24dp places the selected tab in the middle of the
            // three visible tabs.
            tabManager.scrollToPositionWithOffset(currentTabPosition, itemWidth + ScreenUtil.dp2px(activity, 24f));
        }
        tabRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getChildCount() > 0) {
                        try {
                            // The selected tab is the midpoint of the first and last attached
                            // children; the sum is taken as a long because two positions near
                            // Integer.MAX_VALUE / 2 can add up to more than an int holds. For
                            // children 1073741820 to 1073741823 it gives 1073741821.
                            final int p = (int) (((long) ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams())
                                    .getAbsoluteAdapterPosition() +
                                    ((RecyclerView.LayoutParams) recyclerView.getChildAt(recyclerView.getChildCount() - 1)
                                            .getLayoutParams()).getAbsoluteAdapterPosition()) / 2);
                            if (currentTabPosition != p) {
                                currentTabPosition = p;
                                currentColumnId = channels.get(currentTabPosition % channels.size()).getColumnId();
                                // Rebinds every tab so that only the new position shows as
                                // selected with an expanded bar.
                                channelTabAdapter.notifyDataSetChanged();
                                reloadArticles();
                            }

                        } catch (Exception e) {
                            Log.e(simpleClassName, "onScrollStateChanged: ", e);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int childCount = recyclerView.getChildCount();
                // Grow the bottom bar of each tab as it approaches the selected slot
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    // right is the child's left edge. progress is its distance from the middle
                    // slot's left edge (18dp + itemWidth + spacing), divided by the distance
                    // between the first slot and the middle slot, and capped at 1. With itemWidth
                    // 300, spacing 36 and a 54px first slot, a child at 222 gets 0.5 and a bar
                    // halfway between collapsed and expanded.
                    int right = child.getLeft();
                    int left = ScreenUtil.dp2px(activity, 18f);
                    int middle = left + itemWidth + spacing;
                    float progress = 1f * Math.abs(right - middle) / Math.abs(left - middle);
                    progress = progress > 1 ? 1 : progress;
                    float diff = expandedHeight - collapsedHeight;
                    child.findViewById(R.id.bottom_container).getLayoutParams().height =
                            (int) (diff * (1 - progress) + collapsedHeight);
                    child.findViewById(R.id.bottom_container).requestLayout();
                }
            }
        });
        articleAdapter = new ShortVideoLoadingAdapter(activity);
        // Two vertical columns, with each item placed in whichever column is shorter.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        articleList.setupStaggeredLayout(layoutManager, articleAdapter);
        articleList.setLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        if (!channels.isEmpty()) {
            // Falls back to the first channel when no valid id was restored (0 or -1).
            if (currentColumnId <= 0) {
                currentColumnId = channels.get(0).getColumnId();
            }
            loadArticles();
        }
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // Calls autoRefreshIfIdle every second after a one-second delay, on the scheduler's own
        // thread.
        scheduler.scheduleWithFixedDelay(() -> autoRefreshIfIdle(), 1, 1, TimeUnit.SECONDS);
        articleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll resets the idle timer and reports scrolling to the listener.
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onScrollStateChanged(true, AnchorShowFragment.this);
                }
            }
        });
    }

    @Override
    public void onPageResume() {

    }

    /**
     * Reports Integer.MAX_VALUE items so the strip never reaches an end, and binds each position
     * to channel position % channels.size().
     */
    public class ChannelTabAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public ChannelTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_tab_item, parent, false);
            return new ChannelTabViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // 0 when there are no channels, so bindTab is never called and never takes a modulo by
            // zero.
            return channels != null && !channels.isEmpty() ? Integer.MAX_VALUE : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChannelTabViewHolder h = (ChannelTabViewHolder) holder;
            bindTab(h, position);
        }

        public void bindTab(@NonNull ChannelTabViewHolder h, int position) {
            final Channel channel = channels.get(position % channels.size());
            h.container.getLayoutParams().width = itemWidth;
            h.iconContainer.getLayoutParams().width = iconSize;
            h.iconContainer.getLayoutParams().height = iconSize;
            h.name.setText(channel.getColumnName());
            GlideImageLoader.loadRoundedImage(activity, channel.getIcon(), h.icon, com.selveno.bdviews.R.drawable.pic_loading_r4, iconRadius);
            // Compares virtual positions, so only one copy of a channel in the strip is
            // highlighted.
            final boolean selected = currentTabPosition == position;
            if (selected) {
                h.bottomContainer.getLayoutParams().height = expandedHeight;
            } else {
                h.bottomContainer.getLayoutParams().height = collapsedHeight;
            }
            h.itemView.setSelected(selected);
            h.itemView.setOnClickListener(v -> {
                // The column id is set before the equality check, so tapping the tab that is
                // already selected returns without reloading.
                currentColumnId = channel.getColumnId();
                int previousPosition = currentTabPosition;
                currentTabPosition = h.getAbsoluteAdapterPosition();
                if (previousPosition == currentTabPosition) {
                    return;
                }
                notifyDataSetChanged();
                // Scrolls by the number of tabs moved times the tab pitch; one tab to the right
                // with itemWidth 300 and spacing 36 scrolls 336px. When the scroll settles, the
                // midpoint equals currentTabPosition, so the scroll listener does not reload a
                // second time.
                tabRecyclerView.smoothScrollBy((currentTabPosition - previousPosition) * (itemWidth + spacing), 0);
                reloadArticles();
            });
        }
    }

    public static class ChannelTabViewHolder extends RecyclerView.ViewHolder {
        public BaseImageView icon;
        public BaseImageView fireIcon;
        public FontTextView name;
        public LinearLayout container;
        public RelativeLayout iconContainer;
        public LinearLayout bottomContainer;

        public ChannelTabViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.channel_tab_icon);
            fireIcon = itemView.findViewById(R.id.channel_tab_fire);
            name = itemView.findViewById(R.id.channel_tab_name);
            container = itemView.findViewById(R.id.channel_tab_container);
            iconContainer = itemView.findViewById(R.id.channel_tab_icon_container);
            bottomContainer = itemView.findViewById(R.id.bottom_container);
        }
    }

    /**
     * Called after every tab change, and from updateRefreshTime while a refresh is showing.
     */
    public final void reloadArticles() {
        // Resets the load-more state before the reload. The reload itself is skipped when
        // refreshLayout.autoRefresh() returns true.
        articleList.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        if (!refreshLayout.autoRefresh()) {
            page = 1;
            loadArticles();
        }
    }

    /**
     * Returns false only when a request is already in flight. It returns true even when nothing
     * was sent (no activity or no column), so onRefresh sets refreshPending only for a busy
     * loader.
     */
    public final boolean loadArticles() {
        if (activity != null && currentColumnId > 0) {
            if (loading) {
                return false;
            }
            loadingColumnId = currentColumnId;
            // This flag is cleared only in the finish callback, so concurrent loads are dropped
            // until the loader reports back; a load for a column selected meanwhile follows then.
            loading = true;
            if (articleLoader == null) {
                // The loader and its callback are created once; the callback reads the fragment's
                // fields when it runs, so it always sees the latest column and page.
                articleLoader = new ArtListLoader(activity, new ArtListLoader.ArtListCallback() {
                    @Override
                    public void finish() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        loading = false;
                        // Reposting to articleList runs the follow-up load after finish has
                        // returned, from the page-1 state set here.
                        if (loadingColumnId != currentColumnId || refreshPending) {
                            // The column changed or a refresh came meanwhile: the list starts at
                            // page 1. The loader drops a query started inside finish.
                            refreshPending = false;
                            page = 1;
                            articleList.post(() -> loadArticles());
                        }
                    }

                    @Override
                    public void onLoaded(List list, boolean showSplash, int columnId, long adClickTime) {
                        // Results for a column that is no longer selected are dropped; a null list
                        // is treated as empty.
                        if (columnId == currentColumnId) {
                            if (list == null) {
                                list = new ArrayList();
                            }
                            if (articleAdapter != null) {
                                // showSplash replaces the list and restarts at page 1; otherwise
                                // the items are appended to the list already shown.
                                if (showSplash) {
                                    articleAdapter.setArticles(list);
                                    page = 1;
                                } else {
                                    articleAdapter.addArticles(list);
                                }
                                // Receiving 8 items on page 1 moves page to 2 and keeps load-more
                                // open; receiving 5 marks the list as finished.
                                if (list.size() == ROWS) {
                                    page = page + 1;
                                    articleList.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                                } else {
                                    articleList.setCanLoadMore(LoadingRecyclerView.STATE_END);
                                }
                                if (emptyView != null) {
                                    // The empty view is shown only when the adapter holds no
                                    // articles after this update.
                                    emptyView.setVisibility(articleAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        ToastUtil.show(msg);
                    }
                });
            }
            // Sends the current page, the page size and the column; the reply arrives through the
            // callback above.
            articleLoader.queryArticles(page, ROWS, currentColumnId);
        }
        return true;
    }

    public final void parseChannelConfig() {
        // The list is rebuilt on every call from pageConfig, shaped like
        // {"list":[{"id","icon","name"}]}. If an entry fails to parse, the entries read before it
        // are kept and the error is logged.
        channels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(pageConfig).getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                Channel c = new Channel();
                c.setColumnId(o.getInt("id"));
                c.setIcon(o.getString("icon"));
                c.setName(o.getString("name"));
                channels.add(c);
            }
        } catch (Exception e) {
            Log.e(simpleClassName, "parseConfig: ", e);
        }
        // Only a negative id is replaced here; a restored 0 is handled in initData.
        if (currentColumnId < 0 && !channels.isEmpty()) {
            currentColumnId = channels.get(0).getColumnId();
        }
    }

    @Override
    public boolean onLoadMore() {
        // A false result tells the list that no page was requested because a load is running.
        return loadArticles();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        articleList.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        // When the loader is busy, the refresh is recorded so that the finish callback reloads
        // from page 1.
        if (!loadArticles()) {
            refreshPending = true;
        }
    }

    /**
     * The three subscribers run on the main thread, pass like, collect and comment results to the
     * adapter, and ignore events that arrive before the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccessEvent(ApprovalItem event) {
        if (articleAdapter != null) {
            articleAdapter.onApproveEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCollectSuccessEvent(CancellableItem event) {
        if (articleAdapter != null) {
            articleAdapter.onCollectEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(IdentifiedItem event) {
        if (articleAdapter != null) {
            articleAdapter.onCommentEvent(event);
        }
    }

    @Override
    public void updateRefreshTime() {
        super.updateRefreshTime();
        if (refreshLayout != null) {
            // A refresh already showing is closed and the articles reloaded; otherwise the refresh
            // layout starts one itself.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
                reloadArticles();
            } else {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "currentId" key that restoreState reads.
        outState.putInt("currentId", currentColumnId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (articleLoader != null) {
            // Resets the loader's requesting flag each time the fragment resumes.
            articleLoader.setRequesting(false);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            // shutdown lets a running check finish but schedules no further idle checks.
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    private void autoRefreshIfIdle() {
        // Reports idle on each one-second tick once more than 2000 ms have passed since the last
        // scroll, so the listener is called from the scheduler thread and keeps being called while
        // the list stays idle.
        if ((System.currentTimeMillis() - lastScrollTime) > 2 * 1000) {
            if (listener != null) {
                listener.onScrollStateChanged(false, this);
            }
        }
    }
}
