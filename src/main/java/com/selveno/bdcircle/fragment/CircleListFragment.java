/*
 * Shows one paged list of circle posts, with the request and the layout both chosen by listType
 * from the arguments bundle. initData wires everything up in order: EventBus registration, an
 * asynchronous integral-config load, a ThemeListLoader whose callback fills the adapter, and a
 * CircleInteractor for likes and deletes. It then picks a two-column grid adapter or a
 * single-column invitation adapter and starts the first load. The page and loading fields are
 * shared by loadThemes, onRefresh, load-more and the loader callback, and responses for a page
 * that is no longer current are dropped. Scroll changes stamp lastScrollTime, and a once-a-second
 * task reports idleness after two seconds, while EventBus events from other screens patch adapter
 * items in place.
 */
package com.selveno.bdcircle.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdbase.fragment.CheckLoginFragment;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.activity.CircleArtDetailsActivity;
import com.selveno.bdcircle.activity.CircleVideoActivity;
import com.selveno.bdcircle.activity.ImageWatchActivity;
import com.selveno.bdcircle.adapter.CircleInvitationThemeListAdapter;
import com.selveno.bdcircle.adapter.CircleThemeAdapter;
import com.selveno.bdcircle.adapter.CircleThemeListAdapter;
import com.selveno.bdcircle.entity.CircleDetail;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.views.CommentReplyView;
import com.selveno.bdintegral.data.IntegralConfigLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.integral.IntegralHelper;

import events.CommentSuccessEvent;
import events.DeleteSuccessEvent;
import events.LikeEvent;
import events.PublishSuccessEvent;
import events.ThemeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import request.CircleDetailLoader;
import request.CircleInteractor;
import request.ThemeListLoader;

import org.greenrobot.eventbus.ThreadMode;

import app.callback.RequestCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import toast.ToastUtil;

import screen.ScreenUtil;

/**
 * 列表界面
 */
public class CircleListFragment extends CheckLoginFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {
    /**
     * Read from the "id" argument; sent to the loaders for list types 0, 3, 4, 5 and 6, and
     * compared against the circle id of publish events.
     */
    public String circleId;
    /**
     * Raw list of IntegralConfig, filled asynchronously; it stays null until loaded or if the load
     * fails, and in that case a like completes no missions.
     */
    public List integralConfigs;
    /**
     * Selects the loader request in loadThemes and the adapter in initData: 3 and 5 get the
     * invitation adapter in a linear layout, and every other value gets the staggered grid.
     */
    public int listType;
    public String cover; //封面
    /**
     * When true, the invitation adapter receives the cover and the first load calls loadThemes
     * directly instead of going through autoRefresh.
     */
    public boolean showCover;
    /**
     * Written on the main thread by onListScrolled and read on the scheduler's thread.
     */
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;

    /**
     * The bundle keys here must match the ones restoreState reads back.
     */
    public static CircleListFragment newInstance(int listType, String id, String cover, boolean showCover) {
        Bundle args = new Bundle();
        args.putInt("listType", listType);
        args.putString("id", id);
        args.putString("cover", cover);
        args.putBoolean("showCover", showCover);
        CircleListFragment listFragment = new CircleListFragment();
        listFragment.setArguments(args);
        return listFragment;
    }

    /**
     * Next page to request, starting at 1; it is advanced only in onThemesLoaded after a non-empty
     * response and reset to 1 on refresh.
     */
    public int page = 1;
    /**
     * Also used to detect the last page and to work out the video page number passed to the
     * player.
     */
    public final int pageSize = 10;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingRecyclerView listView;
    public CircleThemeAdapter adapter;

    /**
     * True while a request is in flight; set in loadThemes and cleared in the loader's finish
     * callback or by onRefresh.
     */
    public boolean loading = false;
    public ThemeListLoader dataLoader;

    public CircleInteractor praiseHelper;
    public CommentReplyView replyView;

    @Override
    public void restoreState(Bundle bundle) {
        // A null bundle keeps the defaults: listType 0, showCover false, and null id and cover.
        if (bundle != null) {
            circleId = bundle.getString("id");
            listType = bundle.getInt("listType", 0);
            cover = bundle.getString("cover");
            showCover = bundle.getBoolean("showCover", false);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_circle_list;
    }

    @Override
    public void initData() {
        // The check avoids a second registration if initData runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        IntegralConfigLoader integralConfigLoader = new IntegralConfigLoader(activity);
        // Failures are ignored, so integralConfigs stays null and integral missions are simply
        // skipped.
        integralConfigLoader.loadConfigs(8, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List<IntegralConfig> data) {
                integralConfigs = data;
            }

            @Override
            public void error() {
            }
        });
        dataLoader = new ThemeListLoader(activity, new ThemeListLoader.Callback() {
            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Runs after success or error, so loading is always cleared and the next load-more
                // or refresh can go out.
                refreshLayout.finishRefresh();
                loading = false;
            }

            @Override
            public void onThemesLoaded(List data, int requestPage) {
                // The adapter is assigned later in initData, so a response before that point is
                // discarded.
                if (adapter == null) return;
                // Drops stale responses: if the user refreshes (page back to 1) while page 3 is in
                // flight, the page-3 result no longer matches and is ignored.
                if (requestPage != page) return;
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    adapter.setItems(data);
                } else {
                    adapter.addItems(data);
                }
                // An empty result ends paging without advancing page. Otherwise page advances: 10
                // items on page 2 move page to 3 and keep loading enabled, while 7 items end it.
                if (data == null || data.isEmpty()) {
                    listView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    page++;
                    if (data.size() < pageSize) {
                        listView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                    } else {
                        listView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                    }
                }
            }

        });
        //初始化点赞帮助类
        praiseHelper = new CircleInteractor(activity, new CircleInteractor.InteractorCallback() {
            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            public void onReported(String id, boolean isSuccess) {
            }

            @Override
            public void onCollectChanged(String id, boolean isSuccess) {
                //Do nothing
            }

            // Posts a LikeEvent so every subscribed list, this one included via onDoApproveEvent,
            // updates its like state, then calls completeMission once per loaded integral config
            // with the theme and member ids.
            @Override
            public void onLikeChanged(String id, String memberId, boolean isLike) {
                //1、处理列表数据
                EventBus.getDefault().post(new LikeEvent(isLike, id));
                //2、处理积分任务
                if (integralConfigs == null || integralConfigs.isEmpty()) {
                    return;
                }
                for (IntegralConfig integralConfig : (List<IntegralConfig>) integralConfigs) {
                    IntegralHelper.completeMission(activity, integralConfig.getId(), id, memberId);
                }
            }

            @Override
            public void onDeleted(String id) {
                // This fragment also removes the item itself, through doDeleteSuccessEvent.
                EventBus.getDefault().post(new DeleteSuccessEvent(id));
            }
        });
        replyView = new CommentReplyView(activity);
        // List types 3 and 5 use the invitation adapter in a single column, and all other types
        // get horizontal padding and a two-column grid.
        if (listType != 3 && listType != 5) {
            int padding = getResources().getDimensionPixelSize(R.dimen.circlePadding);
            listView.setPadding(padding, 0, padding, 0);
            adapter = new CircleThemeListAdapter(activity, true, new CircleThemeListAdapter.OnThemeActionListener() {

                @Override
                public void onItemClick(CircleTheme theme) {
                    // Type 2 items open the video player with a list to swipe through, and any
                    // other type opens the article details screen.
                    if (theme.getType() == 2) {
                        switch (listType) {
                            case 0:
                            case 1:
                            case 2:
                                // For types 0 to 2 only the video items are passed, so the
                                // player's index is the position within that video list.
                                ArrayList<CircleTheme> videoList = adapter.getVideoList();
                                //计算视频所在页码
                                int count = videoList.size();
                                // Worked values: 23 videos give 23 % 10 = 3 and 23 / 10 = 2, so
                                // videoPage is 4; 20 videos give 0 and 2, so videoPage is 3.
                                int modCount = count % pageSize;
                                int divideCount = count / pageSize;
                                int videoPage = modCount == 0 ? (divideCount + 1) : (divideCount + 2);
                                CircleVideoActivity.startWithList(activity, circleId, listType, videoList,
                                        videoList.indexOf(theme), videoPage, pageSize);
                                break;
                            case 4:
                            case 6:
                                // Types 4 and 6 pass the whole list and the fragment's current
                                // page counter.
                                ArrayList<CircleTheme> list = adapter.getList();
                                int position = list.indexOf(theme);
                                CircleVideoActivity.startWithList(activity, circleId, listType, list,
                                        position, page, pageSize);
                                break;
                            default:
                                //Do nothing
                                break;
                        }
                    } else {
                        CircleArtDetailsActivity.start(activity, theme.getId(), theme.getDivcol());
                    }
                }

                @Override
                public void onLike(String themeId, String memberId, boolean isLike) {
                    praiseHelper.like(themeId, memberId, isLike);
                }

            });
            //普通双列布局
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL);
            listView.setupStaggeredLayout(gridLayoutManager, adapter);
        } else {
            adapter = new CircleInvitationThemeListAdapter(activity, showCover ? cover : null, new CircleInvitationThemeListAdapter.OnInvitationActionListener() {
                // Called only from the confirmation dialog's positive button in onDeleteClick.
                public void deleteTheme(String themeId, String memberId, View view) {
                    praiseHelper.delete(themeId, memberId);
                }

                @Override
                public void onVideoClick(CircleTheme theme) {
                    CircleVideoActivity.startById(activity, theme.getId(), theme.getDivcol());
                }

                @Override
                public void onDeleteClick(String themeId, String memberId) {
                    new MyAlertDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage("确定删除该内容？")
                            .setPositiveButton("删除", view -> deleteTheme(themeId, memberId, view))
                            .setNegativeButton("取消", view -> {

                            })
                            .create()
                            .show();
                }

                @Override
                public void onPraiseClick(String type, String id, boolean isCheck) {
                    praiseHelper.like(type, id, isCheck);
                }

                @Override
                public void onImageClick(List images, int index) {
                    ImageWatchActivity.start(activity, (ArrayList) images, index);
                }

                @Override
                public void onCommentClick(String type, String id) {
                    replyView.setTarget(type, id);
                    if (!replyView.isShowing()) {
                        replyView.show();
                    }
                }
            });
            // With showCover set but no cover in the arguments, the circle detail is fetched and
            // the cover is applied later in onDetailLoaded.
            if (showCover && cover == null) {
                loadCircleInfo();
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            listView.setupLinearLayout(linearLayoutManager, adapter);
        }
        refreshLayout.setOnRefreshListener(this);
        listView.setLoadListener(this);
        // With showCover the first page loads without the refresh animation; otherwise autoRefresh
        // drives the load through onRefresh.
        if (showCover) {
            loadThemes();
        } else {
            refreshLayout.autoRefresh();
        }
        lastScrollTime = System.currentTimeMillis();
        //停止滑动超过两秒后通知外层
        scheduler = Executors.newScheduledThreadPool(1);
        // After a one-second delay this runs every second on the scheduler's own thread, and it
        // reports false on every tick while idle, not just once.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastScrollTime > 2000) {
                    if (listener != null) {
                        listener.onScrollStateChanged(false, CircleListFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        // Every scroll change resets the idle timer and reports scrolling.
        listView.setOnScrollChangeListener((View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> CircleListFragment.this.onListScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    public final void onListScrolled(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        lastScrollTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onScrollStateChanged(true, CircleListFragment.this);
        }
    }

    @Override
    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.circle_refresh);
        listView = view.findViewById(R.id.circle_list);
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public boolean onLoadMore() {
        return loadThemes();
    }

    @Override
    public void updateLoginCheckTime() {
        super.updateLoginCheckTime();
        if (showCover) {
            page = 1;
            loadThemes();
        } else {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Errors are ignored, so the cover stays null and the adapter shows none.
     */
    private void loadCircleInfo() {
        CircleDetailLoader circleListRequester = new CircleDetailLoader(activity, new RequestCallback() {
            @Override
            public void error(int errorCode, String message) {
            }

            @Override
            public void finish() {

            }

            @Override
            public void success(Object data) {
                onDetailLoaded((CircleDetail) data);
            }
        });
        circleListRequester.load(circleId);
    }

    private void onDetailLoaded(CircleDetail data) {
        // Only the invitation adapter displays a cover, so for the grid adapter just the field
        // changes.
        cover = data.getCover();
        if (adapter instanceof CircleInvitationThemeListAdapter) {
            ((CircleInvitationThemeListAdapter) adapter).setCoverPath(cover);
        }
    }


    @Override
    public void onFolded() {
        if (adapter != null && activity != null) {
            // Folding and unfolding both hand the current screen width to the adapter.
            int width = ScreenUtil.getScreenWidth(activity);
            adapter.onScreenWidthChanged(width);
        }
    }

    @Override
    public void onUnfolded() {
        if (adapter != null && activity != null) {
            int width = ScreenUtil.getScreenWidth(activity);
            adapter.onScreenWidthChanged(width);
        }
    }

    /**
     * 加载帖子列表
     */
    private boolean loadThemes() {
        // Rejects overlapping requests. The flag is set before the request so the loader's finish
        // callback can clear it.
        if (loading) return false;
        loading = true;
        // Types 3 and 4 share the invitation request, while 5 and 6 use the same type-filtered
        // request with different type strings.
        switch (listType) {
            case 0:
                dataLoader.loadCircleThemes(page, pageSize, circleId);
                break;
            case 1:
                dataLoader.loadFollowThemes(page, pageSize);
                break;
            case 2:
                dataLoader.loadRecommendThemes(page, pageSize);
                break;
            case 3:
            case 4:
                dataLoader.loadInvitationThemes(circleId, page, pageSize);
                break;
            case 5:
                dataLoader.loadThemesByType(page, pageSize, circleId, "0,1");
                break;
            case 6:
                dataLoader.loadThemesByType(page, pageSize, circleId, "2");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets paging and clears loading so a refresh always sends, even over a pending request;
        // that older response is then dropped by the page check unless it was also for page 1.
        page = 1;
        listView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loading = false;
        loadThemes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoApproveEvent(LikeEvent event) {
        if (adapter != null) {
            adapter.updatePraise(event.getId(), event.isLike());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(CommentSuccessEvent event) {
        // Only the invitation adapter tracks comment results.
        if (adapter != null && adapter instanceof CircleInvitationThemeListAdapter) {
            ((CircleInvitationThemeListAdapter) adapter).onCommentSuccess(event.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPubSuccessEvent(PublishSuccessEvent event) {
        // Events without a circle id are ignored. A type-0 list refreshes for any publish, and
        // other lists refresh only when the ids match.
        if (event.getCircleId() == null) {
            return;
        }
        if (listType == 0 || event.getCircleId().equals(circleId)) {
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doThemeUpdateEvent(ThemeEvent event) {
        if (adapter != null) {
            adapter.updateTheme(event.getCircleTheme());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doDeleteSuccessEvent(DeleteSuccessEvent event) {
        // Deletions from any screen remove the item by id.
        if (adapter != null) {
            adapter.removeTheme(event.getId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters and stops the scheduler so no events or idle reports reach a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

}
