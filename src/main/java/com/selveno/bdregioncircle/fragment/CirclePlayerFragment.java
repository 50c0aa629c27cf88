/*
 * Plays circle videos page by page in a ViewPager2, starting at the position given in the
 * arguments and filling VideoPlayAdapter from ListLoader pages tracked per FilterType in
 * RemoteStreamState. loadMore uses the loading flag so only one request runs at a time. Each page
 * change releases playback, reloads the neighbouring videos and loads more at the last item.
 * Content, not-logged-in and no-data views are switched through tabType and reported to
 * LoadCallback. A share popup offers WeChat and copy, plus delete for the user's own items or
 * report for others. Players are released on pause, stop and detach, and three player keys are
 * freed on destroy.
 */
package com.selveno.bdregioncircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.adapter.VideoPlayAdapter;
import com.selveno.bdregioncircle.views.NoDataView;
import com.selveno.bdregioncircle.views.UnLoginView;
import com.selveno.bdreport.views.ReportHelper;
import com.selveno.bdviews.dialog.MyAlertDialog;

import app.core.ActivityStack;
import app.notification.PlayerManager;
import app.core.AppConfig;
import app.net.ApiConfig;

import screen.ScreenUtil;

import e6.AudioNativeLoader;
import e6.ListLoader;

import data.RemoteStreamState;
import data.RemoteStreamState.FilterType;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CirclePlayerFragment extends BaseFragment {

    /**
     * initData appends filterType's string form, so each filter passes its own tag to the adapter.
     */
    public String tag = CirclePlayerFragment.class.getName();

    /**
     * Becomes -1 when the arguments lack "position"; -1 skips the position restore in setupPager.
     */
    public int position = 0;
    public FilterType filterType = FilterType.ALL;

    public ViewPager2 viewPager;
    public VideoPlayAdapter playerAdapter;
    /**
     * Set in loadMore and cleared in the loader's finish, so further loadMore calls are ignored
     * while a request runs.
     */
    public boolean loading = false;
    public ListLoader listLoader;
    public SharePopupWindow sharePopup;
    public RemoteStreamState dataManager;
    public ReportHelper reportDialog;
    public AudioNativeLoader videoRequester;
    public LoadCallback contentCallback;
    public UnLoginView unLoginView;
    public NoDataView noDataView;
    /**
     * 0 while content shows and 1 while the not-logged-in or no-data view shows; read through
     * getTabType.
     */
    public int tabType = 0;
    public String userId;

    @Override
    public int getLayout() {
        return R.layout.fragment_circle_player;
    }

    @Override
    public void restoreState(Bundle args) {
        if (null != args) {
            position = args.getInt("position", -1);
            // A missing "type" reads as 0, which is ALL; values outside 0 to 3 keep the current
            // filter.
            int type = args.getInt("type");
            switch (type) {
                case 0:
                    filterType = FilterType.ALL;
                    break;
                case 1:
                    filterType = FilterType.FOLLOW;
                    break;
                case 2:
                    filterType = FilterType.REFRESH;
                    break;
                case 3:
                    filterType = FilterType.SCROLL;
                    break;
            }
        }
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        ActivityStack.getInstance().push(activity);

        tag = tag + filterType;
        dataManager = RemoteStreamState.getInstance();
        // userId stays null when no user is saved; showShareDialog compares item owners against
        // it.
        User user = UserSave.getUser(activity);
        if (null != user) {
            userId = user.getId();
        }
        listLoader = new ListLoader(new ListLoader.ListCallback() {
            @Override
            public void onLoaded(List list, int page, int size) {
                if (list == null) {
                    return;
                }

                // Replace or append is decided from the stored page, not the page argument; page 1
                // also reinitialises the players.
                if (dataManager.getPage(filterType) == 1) {
                    playerAdapter.initPlayers();
                    playerAdapter.replaceItems(list);
                } else {
                    playerAdapter.appendItems(list);
                }

                // A non-empty page advances the page and shows content; an empty FOLLOW result
                // with nothing held shows the no-data view, and any other empty result shows
                // content.
                if (list.size() > 0) {
                    dataManager.increasePage(filterType);
                    showContentView();
                } else {
                    if (filterType == FilterType.FOLLOW
                            && dataManager.getCount(filterType) == 0) {
                        showNoData();
                    } else {
                        showContentView();
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                loading = false;
            }
        }, this, activity);
        // Used for deleting; on success the item with that id is removed from the pager.
        videoRequester = new AudioNativeLoader(activity, this, new AudioNativeLoader.Callback() {
            @Override
            public void onSuccess(String id) {
                playerAdapter.removeItem(id);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
        setupPager();
        // FOLLOW without login shows the not-logged-in view and loads nothing; otherwise a load
        // starts only when nothing is held.
        if (filterType == FilterType.FOLLOW && !AppConfig.getInstance(activity).isLogin()) {
            showUnLoginView();
        } else {
            if (dataManager.getCount(filterType) == 0) {
                loadMore();
            } else {
                showContentView();
            }
        }
    }

    private void setupPager() {
        playerAdapter = new VideoPlayAdapter(activity, tag, new VideoPlayAdapter.VideoItemListener() {
            @Override
            public void onItemSelected(CircleItem item) {
                showShareDialog(item);
            }

            @Override
            public void onItemAction(CircleItem item) {
            }
        }, filterType,
                ScreenUtil.getScreenWidth(activity),
                ScreenUtil.getScreenHeight(activity));
        viewPager.setAdapter(playerAdapter);

        // 预加载1页
        viewPager.setOffscreenPageLimit(1);

        // For example, position 3 with 10 items jumps to page 3 without animation, reloads videos
        // 2 and 4, and pauses the current one.
        if (position >= 0) {
            viewPager.setCurrentItem(position, false);
            playerAdapter.setCurrentPosition(position);
            if (position - 1 >= 0) {
                playerAdapter.reloadVideo(position - 1);
            }
            if (position + 1 < playerAdapter.getItemCount()) {
                playerAdapter.reloadVideo(position + 1);
            }
            playerAdapter.pauseCurrent();
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int currentPosition) {
                // Returns early when the stored position is negative or matches the selected page,
                // so that selection does nothing.
                if (!(position >= 0 && position != currentPosition)) {
                    return;
                }
                if (filterType == FilterType.FOLLOW
                        && !AppConfig.getInstance(activity).isLogin()) {
                    return;
                }
                // Reaching the last item asks for the next page; loadMore ignores this while a
                // load is running.
                if (currentPosition == playerAdapter.getItemCount() - 1) {
                    loadMore();
                }

                // 切换时 暂停其他的视频播放
                playerAdapter.releaseAll();

                if (currentPosition >= 0) {
                    playerAdapter.setCurrentPosition(currentPosition);
                }

                // 播放下一个或上一个地址
                if (currentPosition - 1 >= 0) {
                    playerAdapter.reloadVideo(currentPosition - 1);
                }

                if (currentPosition + 1 < playerAdapter.getItemCount()) {
                    playerAdapter.reloadVideo(currentPosition + 1);
                }

                // Stored so loadIfNeeded restores this page on the next resume.
                position = currentPosition;
            }
        });

        // A starting position on the last held item asks for the next page at once; for example,
        // count 10 and position 9.
        if (this.position == dataManager.getCount(filterType) - 1) {
            loadMore();
        }
    }

    public final void showContentView() {
        unLoginView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        tabType = 0;
        if (null != contentCallback) {
            contentCallback.onContentHidden();
        }
    }

    /**
     * Runs on every resume. ALL with nothing held shows an alert that closes the activity. FOLLOW
     * when logged in and empty reloads page 1 through loadMore, so not while a load is running.
     * REFRESH and SCROLL go straight to restoring the page.
     */
    public void loadIfNeeded() {
        if (activity != null) {
            if (filterType == FilterType.ALL) {
                if (dataManager.getCount(filterType) > 0) {
                    showContentView();
                } else {
                    showEmptyAlert();
                    return;
                }
            } else if (filterType == FilterType.FOLLOW) {
                if (!AppConfig.getInstance(activity).isLogin()) {
                    showUnLoginView();
                    return;
                } else {
                    if (dataManager.getCount(filterType) > 0) {
                        showContentView();
                    } else {
                        dataManager.reset(1, filterType);
                        loadMore();
                        return;
                    }
                }
            }
            // Reached only when no branch above returned, so the pager restores the saved page
            // paused.
            if (playerAdapter != null && position >= 0) {
                playerAdapter.setCurrentPosition(position);
                playerAdapter.pauseCurrent();
            }
        }
    }

    public final void showNoData() {
        // Retry resets the filter to page 1 and the position to 0 before loading.
        noDataView.reset();
        unLoginView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        if (null != playerAdapter) {
            playerAdapter.releaseAll();
        }
        tabType = 1;
        if (null != contentCallback) {
            contentCallback.onContentHidden();
        }
        // The callback is set again each time the no-data view is shown, replacing any earlier
        // one.
        noDataView.setCallback(new NoDataView.Callback() {
            @Override
            public void onRetry() {
                dataManager.reset(1, filterType);
                position = 0;
                loadMore();
            }
        });
    }

    public final void showUnLoginView() {
        unLoginView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        if (null != playerAdapter) {
            playerAdapter.releaseAll();
        }
        tabType = 1;
        if (null != contentCallback) {
            contentCallback.onContentHidden();
        }
    }

    @Override
    public void initViews(View rootView) {
        viewPager = rootView.findViewById(R.id.view_pager);
        unLoginView = rootView.findViewById(R.id.unlogin_view);
        noDataView = rootView.findViewById(R.id.no_data_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfNeeded();
    }

    @Override
    public void onDestroy() {
        if (null != playerAdapter) {
            // Stopped already in onPause and onStop; here the three players are freed.
            for (int i = 0; i < 3; i++) {
                // The keys are videoKeyPrefix followed by 0, 1 and 2.
                PlayerManager.release(playerAdapter.videoKeyPrefix + i, activity);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Each lifecycle release is null-checked because playerAdapter is created only in
        // initData.
        if (null != playerAdapter) {
            playerAdapter.releaseAll();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (null != playerAdapter) {
            playerAdapter.releaseAll();
        }
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != playerAdapter) {
            playerAdapter.releaseAll();
        }
    }

    public final void onShareAction(CircleItem cItem, int shareAction, boolean shareSuccess) {
        // The codes match the items built in showShareDialog: 9 is report and 6 is delete; the
        // report helper is created once and reused.
        if (shareAction == 9) {
            if (reportDialog == null) {
                reportDialog = new ReportHelper(activity,
                        5, "1663225440690");
            }
            reportDialog.report(cItem.getId(), cItem.getDivcol());
        } else if (shareAction == 6) {
            videoRequester.delete(cItem.getId(), cItem.getDivcol());
        }
    }

    public void loadMore() {
        // Ignores the call while a request is running; finish clears the flag.
        if (loading) {
            return;
        }
        loading = true;
        listLoader.load(dataManager.getPage(filterType), dataManager.getPageSize(filterType), filterType);
    }

    public final void showEmptyAlert() {
        new MyAlertDialog.Builder(activity)
                .setMessage("没有找到数据")
                .setPositiveButton("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing the alert finishes the hosting activity.
                        activity.finish();
                    }
                })
                .create().show();
    }

    /**
     * 如果位置是-1，则重置为0
     */
    public void ensureValidPosition() {
        if (position == -1) {
            position = 0;
            if (playerAdapter != null) {
                playerAdapter.setCurrentPosition(position);
            }
        }
    }

    public void showShareDialog(CircleItem cItem) {
        if (playerAdapter != null) {
            // Playback is released before the popup opens.
            playerAdapter.releaseAll();
        }
        final String coverURL = cItem.getVideoCover();
        String shareTitle = cItem.getTitle();

        // The link is built from the ApiConfig host plus the item's id and divcol.
        String shareURL = "https://" + ApiConfig.getInstance().getUrl() + "/QZvisual/whf_wpl.html"
                + "?id=" + cItem.getId()
                + "&divcol=" + cItem.getDivcol();
        List<ShareItem> shareItemList = new ArrayList<>();
        // The WeChat entries appear only when a WeChat id is configured, copy always appears, then
        // delete for the user's own item or report for anyone else's.
        if (!TextUtils.isEmpty(AppConfig.getInstance(activity).getWxId())) {
            shareItemList.add(ShareItem.WechatChat);
            shareItemList.add(ShareItem.WechatCircle);
        }
        shareItemList.add(ShareItem.Copy);
        if (cItem.getUserId().equals(userId)) {
            shareItemList.add(new ShareItem(R.mipmap.icon_delete, "删除", 6));
        } else {
            shareItemList.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
        }
        // The popup is created once and reused; its click listener is set again each time so it
        // acts on the current item.
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(activity);
        }
        sharePopup.setItemClickListener((shareAction, shareSuccess) -> onShareAction(cItem, shareAction, shareSuccess));
        sharePopup.setShareItemList(shareItemList);
        sharePopup.setShareData(
                shareTitle,
                shareURL,
                "",
                coverURL
        );
        sharePopup.show(activity.getWindow());
    }

    public void setCallback(LoadCallback callback) {
        this.contentCallback = callback;
    }

    public int getTabType() {
        return tabType;
    }

    /**
     * onContentHidden is called from showContentView, showNoData and showUnLoginView through the
     * callback set by setCallback.
     */
    public interface LoadCallback {

        void onContentReady();

        void onContentHidden();

        void onRetry();
    }
}
