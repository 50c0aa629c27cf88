/*
 * Hosts a vertically paged ViewPager2 video feed backed by VideoPlayAdapter2. The feed holds
 * either all posts (type null, which needs a logged-in user) or the posts of one type. A
 * ListLoader fetches pages of pageSize items, and its callback replaces or appends the adapter
 * items depending on page, advances page, and switches between the list, the no-data view and the
 * log-in view. Each switch is recorded in tabType and reported to the PlayerCallback. Selecting a
 * page releases all players, marks the new current position and reloads its neighbours, and
 * reaching the last item prefetches the next page. Share, delete, report and the EventBus updates
 * for likes, comments and follows all act on the same adapter.
 */
package com.selveno.bdregioncircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.model.IdEntity;
import app.model.IdWrapper;
import app.model.ApprovableEntity;
import app.model3.TimedItem;
import app.core.AppConfig;
import app.core.ActivityStack;
import app.net.ApiConfig;
import app.notification.PlayerManager;

import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.adapter.VideoPlayAdapter;
import com.selveno.bdregioncircle.adapter.VideoPlayAdapter2;
import com.selveno.bdregioncircle.views.NoDataView;
import com.selveno.bdregioncircle.views.UnLoginView;
import com.selveno.bdreport.views.ReportHelper;
import com.selveno.bdviews.dialog.MyAlertDialog;

import screen.ScreenUtil;

import e6.AudioNativeLoader;
import e6.ListLoader;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleTabPlayerFragment extends BaseFragment {
    public ViewPager2 viewPager;
    public VideoPlayAdapter2 adapter;

    public String type;
    public String userId;

    /**
     * Index of the page being shown. The value -1 (the restore default when no position was saved)
     * skips the initial jump and blocks page-change handling until resetPosition sets it to 0.
     */
    public int currentPosition = 0;

    public SharePopupWindow sharePopup;

    /**
     * Set by loadNextPage and cleared only by the loader's finish callback, so calls made while a
     * request is pending are dropped.
     */
    public boolean loading = false;


    public ListLoader dataLoader;
    /**
     * Next page to request, starting at 1; a result for page 1 makes the loader callback replace
     * the adapter items instead of appending them.
     */
    public int page = 1;
    public int pageSize = 6;

    public UnLoginView unLoginView;
    public NoDataView noDataView;

    public List videoList;

    public ReportHelper reportPresenter;
    public AudioNativeLoader deletePresenter;

    public PlayerCallback callback;

    /**
     * Suffixed with type in initData and handed to the adapter.
     */
    public String tag = CircleTabPlayerFragment.class.getName();

    /**
     * 0 while the list is shown, 1 while the no-data or log-in view covers it. The PlayerCallback
     * can read it through getTabType after onStateChanged.
     */
    public int tabType = 0;

    /**
     * Packs the feed type, next page, page size, preloaded items and start position under the same
     * keys that restoreState reads.
     */
    public static CircleTabPlayerFragment newInstance(String type, int position, int page,
                                                      int pageSize, ArrayList list) {
        Bundle bundle = new Bundle();
        CircleTabPlayerFragment fragment = new CircleTabPlayerFragment();
        bundle.putString("type", type);
        bundle.putInt("page", page);
        bundle.putInt("size", pageSize);
        bundle.putParcelableArrayList("list", list);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_circle_player;
    }

    @Override
    public void initViews(View rootView) {
        viewPager = rootView.findViewById(R.id.view_pager);
        unLoginView = rootView.findViewById(R.id.unlogin_view);
        noDataView = rootView.findViewById(R.id.no_data_view);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing position becomes -1, not 0.
            currentPosition = savedInstanceState.getInt("position", -1);
            type = savedInstanceState.getString("type");
            page = savedInstanceState.getInt("page");
            pageSize = savedInstanceState.getInt("size");
            videoList = savedInstanceState.getParcelableArrayList("list");
        }
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        ActivityStack.getInstance().push(activity);
        // String concatenation turns a null type into the text "null", so the all-posts feed still
        // gets a distinct tag.
        tag += type;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        User user = UserSave.getUser(activity);
        if (user != null) {
            userId = user.getId();
        }

        dataLoader = new ListLoader(new ListLoader.ListCallback() {
            @Override
            public void onLoaded(List list, int currentPage, int pageSize) {
                // A null list or a null adapter is ignored. Example: page 1 returns 6 items, so
                // the players are reinitialised, the items are replaced, page becomes 2 and the
                // list is shown. A later empty page leaves page unchanged and shows the no-data
                // view only if the adapter holds nothing.
                if (list != null && adapter != null) {
                    if (page == 1) {
                        adapter.initPlayers();
                        adapter.replaceItems(list);
                    } else {
                        adapter.appendItems(list);
                    }
                    if (!list.isEmpty()) {
                        page += 1;
                        showList();
                    } else {
                        if (adapter.getItemCount() == 0) {
                            showNoDataView();
                        } else {
                            showList();
                        }
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Clearing the flag here is what lets loadNextPage send its next request.
                loading = false;
            }
        }, this, activity);

        // On a successful delete the item leaves this adapter, and an IdEntity with its id is
        // posted so that subscribers such as UserCircleFragment drop it too.
        deletePresenter = new AudioNativeLoader(activity, this, new AudioNativeLoader.Callback() {
            @Override
            public void onSuccess(String id) {
                adapter.removeItem(id);
                EventBus.getDefault().post(new IdEntity(id));
                // When the last item is deleted, the all-posts feed shows the no-data view, while
                // a typed feed shows a dialog whose button finishes the activity.
                if (adapter.getItemCount() == 0) {
                    if (type == null) {
                        showNoDataView();
                    } else {
                        showNotFoundDialog();
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });

        initAdapter();

        // The all-posts feed requires a login. Otherwise, items already passed in are shown, and
        // only an empty adapter triggers a load.
        if (type == null && !AppConfig.getInstance(activity).isLogin()) {
            showUnLoginView();
        } else {
            if (adapter.getItemCount() == 0) {
                loadNextPage();
            } else {
                showList();
            }
        }
    }

    /**
     * Hides both overlays and reports tabType 0.
     */
    private void showList() {
        unLoginView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        tabType = 0;
        if (callback != null) {
            callback.onStateChanged();
        }
    }

    /**
     * Releasing the adapter stops playback behind the overlay. The retry listener goes back to
     * page 1 and position 0, so the reload replaces the list from the start.
     */
    private void showNoDataView() {
        noDataView.reset();
        unLoginView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.releaseAll();
        }
        tabType = 1;
        if (callback != null) {
            callback.onStateChanged();
        }
        noDataView.setCallback(new NoDataView.Callback() {
            @Override
            public void onRetry() {
                page = 1;
                currentPosition = 0;
                loadNextPage();
            }
        });
    }

    private void showUnLoginView() {
        unLoginView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.releaseAll();
        }
        tabType = 1;
        if (callback != null) {
            callback.onStateChanged();
        }
    }

    /**
     * Builds the adapter from the preloaded videoList at the current screen size, then positions
     * the pager.
     */
    private void initAdapter() {
        adapter = new VideoPlayAdapter2(activity, currentPosition, tag, new VideoPlayAdapter.VideoItemListener() {
            @Override
            public void onItemSelected(CircleItem item) {
                showShareDialog(item);
            }

            @Override
            public void onItemAction(CircleItem item) {

            }
        }, videoList, ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity));

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        // With a valid start position the pager jumps there without animation. The neighbours on
        // each side are reloaded so that a swipe finds them ready, and the current video is left
        // paused.
        if (currentPosition >= 0) {
            viewPager.setCurrentItem(currentPosition, false);
            adapter.setCurrentPosition(currentPosition);
            // prepare the neighbouring videos
            if (currentPosition - 1 >= 0) {
                adapter.reloadVideo(currentPosition - 1);
            }
            if (currentPosition + 1 < adapter.getItemCount()) {
                adapter.reloadVideo(currentPosition + 1);
            }
            adapter.pauseCurrent();
        }

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Handled only when the position really changed, the start position was valid and
                // the feed can load (typed, or logged in). Example: with 6 items, selecting index
                // 5 requests the next page; then all players are released, 5 becomes current, and
                // only index 4 is reloaded because 6 is out of range.
                if (currentPosition >= 0 && currentPosition != position
                        && (type != null || AppConfig.getInstance(activity).isLogin())) {
                    if (position == adapter.getItemCount() - 1) {
                        loadNextPage();
                    }
                    adapter.releaseAll();
                    if (position >= 0) {
                        adapter.setCurrentPosition(position);
                    }
                    if (position - 1 >= 0) {
                        adapter.reloadVideo(position - 1);
                    }
                    if (position + 1 < adapter.getItemCount()) {
                        adapter.reloadVideo(position + 1);
                    }
                    currentPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Covers starting on the last item. It also covers an empty adapter with currentPosition
        // -1 (0 - 1 == -1): that starts a load, so initData's own loadNextPage call then finds
        // loading already set.
        if (currentPosition == adapter.getItemCount() - 1) {
            loadNextPage();
        }
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Both fold states push the new screen width to the adapter.
     */
    @Override
    public void onFolded() {
        if (adapter != null && activity != null) {
            adapter.setVideoWidth(ScreenUtil.getScreenWidth(activity));
        }
    }

    @Override
    public void onUnfolded() {
        if (adapter != null && activity != null) {
            adapter.setVideoWidth(ScreenUtil.getScreenWidth(activity));
        }
    }

    /**
     * Called from onResume. An empty adapter restarts from page 1 and returns before the pause
     * step, and a logged-out all-posts feed shows the log-in view first. Otherwise the list is
     * shown, and the current item is reselected but left paused.
     */
    public void loadData() {
        if (activity != null) {
            if (type != null) {
                if (adapter.getItemCount() <= 0) {
                    page = 1;
                    loadNextPage();
                    return;
                }
                showList();
            } else {
                if (!AppConfig.getInstance(activity).isLogin()) {
                    showUnLoginView();
                    return;
                }
                if (adapter.getItemCount() <= 0) {
                    page = 1;
                    loadNextPage();
                    return;
                }
                showList();
            }
            if (adapter != null && currentPosition >= 0) {
                adapter.setCurrentPosition(currentPosition);
                adapter.pauseCurrent();
            }
        }
    }

    /**
     * Picks the all-posts or the typed request by whether type is null; page itself advances only
     * when a non-empty result arrives.
     */
    public void loadNextPage() {
        if (loading) {
            return;
        }
        loading = true;
        if (type == null) {
            dataLoader.loadAll(page, pageSize);
        } else {
            dataLoader.loadByType(page, pageSize, type);
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Only lifts the -1 state; any valid position is kept.
     */
    public void resetPosition() {
        if (currentPosition == -1) {
            currentPosition = 0;
            if (adapter != null) {
                adapter.setCurrentPosition(currentPosition);
            }
        }
    }

    /**
     * Playback is released first, and the link is built from the API host plus the item id and
     * divcol. The first two share entries need a configured app id and the next one needs a key;
     * copy is always offered. Delete (code 6) follows for the user's own item, and report (code 9)
     * otherwise. The popup is created once and reused, but its listener is set again on each call
     * so it acts on this item.
     */
    public void showShareDialog(final CircleItem item) {
        if (adapter != null) {
            adapter.releaseAll();
        }
        String shareUrl = "https://" + ApiConfig.getInstance().getUrl() + "/QZvisual/whf_wpl.html?id=" +
                item.getId() + "&divcol=" + item.getDivcol();

        List<ShareItem> shareItems = new ArrayList<>();
        if (!TextUtils.isEmpty(AppConfig.getInstance(activity).getWxId())) {
            shareItems.add(ShareItem.WechatChat);
            shareItems.add(ShareItem.WechatCircle);
        }
        if (!TextUtils.isEmpty(AppConfig.getInstance(activity).getWbKey())) {
            shareItems.add(ShareItem.Weibo);
        }
        shareItems.add(ShareItem.Copy);
        if (item.getUserId().equals(userId)) {
            shareItems.add(new ShareItem(R.mipmap.icon_delete, "删除", 6));
        } else {
            shareItems.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
        }

        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(activity);
        }
        // The lambda's type parameter is the clicked entry's int code and shadows the type field.
        sharePopup.setItemClickListener((type, isTimeLine) -> handleShareAction(item, type, isTimeLine));
        sharePopup.setShareItemList(shareItems);
        sharePopup.setShareData(item.getTitle(), shareUrl, "", item.getVideoCover());
        sharePopup.show(activity.getWindow());
    }

    // 6 deletes the item, 9 reports it
    private void handleShareAction(CircleItem item, int type, boolean isTimeLine) {
        // The int parameter type shadows the field of the same name; any code other than 6 or 9
        // does nothing in this method.
        if (type == 6) {
            deletePresenter.delete(item.getId(), item.getDivcol());
        } else if (type == 9) {
            if (reportPresenter == null) {
                // Created on the first report and reused afterwards.
                reportPresenter = new ReportHelper(activity, 5, "1663225440690");
            }
            reportPresenter.report(item.getId(), item.getDivcol());
        }
    }

    /**
     * Reached only on a typed feed whose last item was deleted; closing the dialog finishes the
     * host activity.
     */
    private void showNotFoundDialog() {
        new MyAlertDialog.Builder(activity)
                .setMessage("没有找到数据")
                .setPositiveButton("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                })
                .create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccess(ApprovableEntity approvable) {
        adapter.updateLikeStatus(approvable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccess(IdWrapper id) {
        adapter.incrementComment(id.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(TimedItem item) {
        // Besides updating the shown items, the all-posts feed reloads from page 1, and that
        // result replaces its items.
        adapter.updateFollowStatus(item);
        if (type == null) {
            page = 1;
            loadNextPage();
        }
    }

    public int getTabType() {
        return tabType;
    }

    @Override
    public void onPause() {
        // Pause and stop both release all players; onResume then runs loadData, which reselects
        // the current item but leaves it paused.
        if (adapter != null) {
            adapter.releaseAll();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (adapter != null) {
            adapter.releaseAll();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onDestroy() {
        // Releases the PlayerManager entries keyed videoKeyPrefix plus 0, 1 and 2 before
        // unregistering from EventBus.
        if (adapter != null) {
            for (int i = 0; i < 3; i++) {
                PlayerManager.release(adapter.videoKeyPrefix + i, activity);
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (adapter != null) {
            adapter.releaseAll();
        }
    }

    /**
     * onStateChanged follows every switch of tabType between the list and an overlay.
     */
    public interface PlayerCallback {
        void onLoadStarted();

        void onStateChanged();

        void onRetry();
    }
}
