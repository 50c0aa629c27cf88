/*
 * Shows a feed of articles mixed with other elements for one feed id and page id, paged by a time
 * cursor rather than a page number. initData registers for EventBus, logs a feed view and builds
 * everything in initView, which starts the first query at once. Each reply moves orderTime to the
 * last article's time and clears firstPage, and the loading flag keeps queries to one at a time.
 * Lifecycle and setInMain changes log feed views and actions through ActionLogger. They also
 * resume, pause or destroy the listener in elementListenerHolder, which receives follow and
 * subscribe events too.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleElementLoadingAdapter;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdviews.list.LoadingRecyclerView;

import app.article.ArticleListRequest;
import app.content.ActionLogger;
import app.model3.FollowItem;
import app.model3.IdItem;
import app.model3.StampedItem;
import app.model3.TimedItem;
import app.navigation.ElementListenerHolder;
import screen.ScreenUtil;
import toast.ToastUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleWithElementFragment extends BaseFragment {
    public LoadingRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ArticleElementLoadingAdapter adapter;
    public ArticleListRequest loader;
    /**
     * Feed id. Views and actions are logged only when it is positive.
     */
    public int id;
    /**
     * Holds the element listener that receives lifecycle calls, screen width and EventBus events.
     * It is null until initView runs.
     */
    public ElementListenerHolder elementListenerHolder;
    public ScheduledExecutorService scheduler;
    public long lastScrollTime;
    public int pageId;
    public boolean loading = false;
    /**
     * Cursor sent with each query: the order time of the last article received, or -1 before any.
     */
    public long orderTime = -1L;
    /**
     * True until a non-empty reply arrives, and sent with each query.
     */
    public boolean firstPage = true;

    /**
     * Pushes the current width to the adapter and, once initView has run, to the element listener.
     * Nothing happens before the adapter exists.
     */
    @Override
    public void onUnfolded() {
        if (this.adapter != null && this.activity != null) {
            this.adapter.setScreenSize(ScreenUtil.getScreenWidth(this.activity));
            if (this.elementListenerHolder != null && this.activity != null) {
                this.elementListenerHolder.getListener().setScreenSize(ScreenUtil.getScreenWidth(this.activity));
            }
        }

    }

    @Override
    public void onFolded() {
        if (this.adapter != null && this.activity != null) {
            this.adapter.setScreenSize(ScreenUtil.getScreenWidth(this.activity));
            if (this.elementListenerHolder != null && this.activity != null) {
                this.elementListenerHolder.getListener().setScreenSize(ScreenUtil.getScreenWidth(this.activity));
            }
        }

    }

    @Override
    public void initViews(View view) {
        this.recyclerView = view.findViewById(R.id.artlist);
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_article_with_element;
    }

    /**
     * Builds the list, adapter, loader and scroll timer, then queries the first page at once. It
     * must follow initData's resets of orderTime and firstPage.
     */
    private void initView() {
        this.elementListenerHolder = new ElementListenerHolder();
        this.layoutManager = new LinearLayoutManager(this.activity);
        this.adapter = new ArticleElementLoadingAdapter(this.activity, this.elementListenerHolder);
        this.adapter.setPageName("自定义频道页");
        this.recyclerView.setupLinearLayout(this.layoutManager, this.adapter);
        this.recyclerView.setFocusableInTouchMode(false);
        this.recyclerView.requestFocus();
        this.recyclerView.setLoadListener(() -> {
            return this.requestData();
        });
        this.loader = new ArticleListRequest(this.activity, new ArticleListRequest.ArticleListCallback() {
            @Override
            public void onLoaded(List items, boolean isRefresh, long time) {
                if (items != null) {
                    // The order time of the last article is the cursor for the next page.
                    for(int i = items.size() - 1; i >= 0; --i) {
                        // Walking backwards skips trailing non-article elements. For example, with
                        // an article at time 80 followed by an element last, orderTime becomes 80.
                        // If the reply holds no article, orderTime keeps its old value.
                        Object item = items.get(i);
                        if (item instanceof Article) {
                            ArticleWithElementFragment.this.orderTime = ((Article)item).getOrdertime();
                            break;
                        }
                    }

                    // isRefresh comes from the loader: true replaces the adapter's items, false
                    // appends to them.
                    if (isRefresh) {
                        ArticleWithElementFragment.this.adapter.setItems(items);
                    } else {
                        ArticleWithElementFragment.this.adapter.addItems(items);
                    }

                    // Any non-empty reply keeps load-more open, even a short one; only an empty
                    // reply ends the list.
                    if (!items.isEmpty()) {
                        ArticleWithElementFragment.this.firstPage = false;
                        ArticleWithElementFragment.this.recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                    } else {
                        ArticleWithElementFragment.this.recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                    }
                }

            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Only the flag is released here, since this fragment has no refresh header or
                // empty view to update.
                ArticleWithElementFragment.this.loading = false;
            }
        });
        this.setupScrollTimer();
        this.requestData();
    }

    /**
     * Returns false while a query is running. Otherwise it sends orderTime, id, firstPage and
     * pageId to the loader.
     */
    private boolean requestData() {
        if (this.loading) {
            return false;
        } else {
            this.loading = true;
            this.loader.loadArticles(this.orderTime, this.id, this.firstPage, this.pageId);
            return true;
        }
    }

    // Reports the list as idle once it has not been scrolled for two seconds.
    private void checkScrollTimeout() {
        // With the one-second timer, a scroll at 10.0 s is first reported idle on the first tick
        // after 12.0 s, and again on each tick after that.
        if (System.currentTimeMillis() - this.lastScrollTime > 2000L && this.listener != null) {
            this.listener.onScrollStateChanged(false, this);
        }

    }

    /**
     * The idle clock starts now so that the first tick does not report idle at once. The timer
     * runs off the UI thread, and onDestroy shuts it down.
     */
    private void setupScrollTimer() {
        this.lastScrollTime = System.currentTimeMillis();
        this.scheduler = Executors.newScheduledThreadPool(1);
        this.scheduler.scheduleWithFixedDelay(() -> {
            this.checkScrollTimeout();
        }, 1L, 1L, TimeUnit.SECONDS);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step resets the idle clock and reports scrolling.
                ArticleWithElementFragment.this.lastScrollTime = System.currentTimeMillis();
                if (ArticleWithElementFragment.this.listener != null) {
                    ArticleWithElementFragment.this.listener.onScrollStateChanged(true, ArticleWithElementFragment.this);
                }

            }
        });
    }

    @Override
    public void initData() {
        // Guarded so that a repeated initData does not make EventBus throw on a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Logs a view only when the fragment is already resumed and has a positive id.
        if (this.isResumed() && this.id > 0) {
            ActionLogger.logFeedView(this.activity, this.id);
        }

        // Cursor and first-page flag are reset before initView's first query reads them.
        this.orderTime = -1L;
        this.firstPage = true;
        this.initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both ids are saved so that restoreState can bring back the same feed.
        outState.putInt("id", this.id);
        outState.putInt("pageid", this.pageId);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle.getInt gives 0 for a missing key, and a 0 id turns off the id-based logging.
            this.id = savedInstanceState.getInt("id");
            this.pageId = savedInstanceState.getInt("pageid");
        }

    }

    @Override
    public void setInMain(boolean inMain) {
        // Read before the base call changes it, to tell whether the fragment is leaving the main
        // position.
        boolean oldInMain = this.isInMain();
        super.setInMain(inMain);
        // Entering main while resumed logs a view. Leaving it while resumed, after having been in
        // main, logs an action. Both need a positive id.
        if (inMain && this.isResumed()) {
            if (this.id > 0) {
                ActionLogger.logFeedView(this.activity, this.id);
            }
        } else if (!inMain && this.isResumed() && oldInMain && this.id > 0) {
            ActionLogger.logFeedAction(this.activity, this.id);
        }

        // The listener resumes only when the fragment is in main and still attached; every other
        // case pauses it.
        if (inMain && !this.isDetached()) {
            if (this.elementListenerHolder != null) {
                this.elementListenerHolder.getListener().onResume();
            }
        } else if (this.elementListenerHolder != null) {
            this.elementListenerHolder.getListener().onPause();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs an action on every pause with a positive id, whether or not the fragment is in
        // main.
        if (this.id > 0) {
            ActionLogger.logFeedAction(this.activity, this.id);
        }

        if (this.elementListenerHolder != null) {
            this.elementListenerHolder.getListener().onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A view is logged on resume only while the fragment is in main.
        if (this.id > 0 && this.isInMain()) {
            ActionLogger.logFeedView(this.activity, this.id);
        }

        if (this.elementListenerHolder != null) {
            this.elementListenerHolder.getListener().onResume();
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, stops the idle timer, then destroys the element listener, all
        // before the base teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (this.scheduler != null) {
            this.scheduler.shutdown();
        }

        if (this.elementListenerHolder != null) {
            this.elementListenerHolder.getListener().onDestroy();
        }

        super.onDestroy();
    }

    /**
     * Main-thread handler that passes the item to the element listener's onEvent.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void doFollowSuccess(TimedItem item) {
        this.elementListenerHolder.getListener().onEvent(item);
    }

    /**
     * Passes the item to the element listener's onEvent on the main thread.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void doScribeSuccess(StampedItem item) {
        this.elementListenerHolder.getListener().onEvent(item);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void doReadSuccessEvent(IdItem item) {
        // Read state goes to the adapter instead; it is skipped until initView has created the
        // adapter.
        if (this.adapter != null) {
            this.adapter.updateRead(item);
        }

    }

    /**
     * Passes the region follow item to the element listener's onEvent on the main thread.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void doRegionFollowSuccess(FollowItem item) {
        this.elementListenerHolder.getListener().onEvent(item);
    }
}
