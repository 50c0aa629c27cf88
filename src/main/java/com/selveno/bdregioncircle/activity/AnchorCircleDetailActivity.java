/*
 * Shows circle video items one per page in a ViewPager2. One of four static starters opens it and
 * stores a source type in the intent. initData reads the extras, registers on EventBus and builds
 * presenters whose callbacks change the adapter; it then either fetches one item by id or builds
 * the pager straight away. Each page change releases players, prepares the neighbouring pages and
 * calls loadMore on the last page; loadMore and the list and search callbacks share the loading
 * flag and page counter. The share and action menus send delete, report, status and review
 * requests, and each result is posted on EventBus before the adapter drops the item.
 */
package com.selveno.bdregioncircle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.adapter.VideoPlayAdapter;
import com.selveno.bdregioncircle.adapter.VideoPlayAdapter2;
import com.selveno.bdregion.entity.search.CircleSearchItem;
import com.selveno.bdregioncircle.views.TypeChooseDialog;
import com.selveno.bdreport.views.ReportHelper;
import com.selveno.bdviews.image.BaseImageView;
import com.google.gson.JsonSyntaxException;

import app.net.ApiConfig;
import app.core.AppConfig;
import app.dialog.CheckDialog;
import app.model.ApprovableEntity;
import app.model.IdEntity;
import app.model.StatusEntity;
import app.model3.TimedItem;
import app.core.ActivityStack;
import app.crypto.GsonHolder;
import app.theme.WindowUtils;

import screen.ScreenUtil;

import e6.AudioNativeLoader;
import presenter.DetailPresenter;
import presenter.ListPresenter;
import presenter.ReviewPresenter;
import presenter.SearchPresenter;
import presenter.StatusPresenter;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AnchorCircleDetailActivity extends BaseActivity {
    /**
     * Passed to the adapter as its tag when the pager is built.
     */
    private final String TAG = AnchorCircleDetailActivity.class.getName();

    private String currentUserId;
    private String searchKeyword;
    private String regionId;
    private String userId;
    private String itemId;
    private String divcol;
    /**
     * Source of the items: 0 region, 1 user, 2 search, -2 a single item fetched by id. Only 0 to 2
     * can load more pages.
     */
    private int type = 0;
    /**
     * Together with status == 1, this decides whether the share menu offers the re-review entry.
     */
    private boolean checkable = false;
    /**
     * Status filter of the list being shown; status callbacks compare a new status against it to
     * decide whether to close the screen.
     */
    private int status;

    private DetailPresenter detailPresenter;
    private ListPresenter listPresenter;
    private AudioNativeLoader deletePresenter;
    private SearchPresenter searchPresenter;
    private StatusPresenter statusPresenter;
    private ReviewPresenter reviewPresenter;

    /**
     * Index of the page last handled; the page-change callback compares the newly selected index
     * against it.
     */
    private int position = 0;
    /**
     * Stops loadMore from starting a second request while one is still running; the list and
     * search presenters clear it in their finish callbacks.
     */
    private boolean loading = false;
    /**
     * Next page that loadMore will request. It only advances when a batch has items, so after an
     * empty batch reaching the last page again asks for the same page.
     */
    private int page = 1;
    private int pageSize = 9;

    private ViewPager2 viewPager;
    private VideoPlayAdapter2 adapter;
    private RelativeLayout topContainer;
    private BaseImageView backButton;

    private TypeChooseDialog typeDialog;
    private CheckDialog actionDialog;
    private SharePopupWindow sharePopup;
    private ReportHelper reportDialog;

    public static void startDetail(Context context, String id, String divcol) {
        startDetailWithFlags(context, 0, id, divcol);
    }

    /**
     * A flag of 0 or less adds no intent flags. No data list is sent, so items stays null until
     * the detail request returns.
     */
    public static void startDetailWithFlags(Context context, int flag, String id, String divcol) {
        Intent intent = new Intent(context, AnchorCircleDetailActivity.class);

        if (flag > 0) {
            intent.addFlags(flag);
        }

        intent.putExtra("position", 0);
        intent.putExtra("id", id);
        intent.putExtra("divcol", divcol);
        intent.putExtra("type", -2);
        context.startActivity(intent);
    }

    /**
     * The given page is stored as the next page loadMore requests; type 1 makes loadMore load that
     * user's items.
     */
    public static void startFromUser(Context context, int position, ArrayList<CircleItem> data, int page, int pageSize, String userId) {
        Intent intent = new Intent(context, AnchorCircleDetailActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("data", data);
        intent.putExtra("page", page);
        intent.putExtra("size", pageSize);
        intent.putExtra("userId", userId);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    public static void startFromSearch(Context context, int position, ArrayList<CircleItem> data, int page, int pageSize, String search) {
        Intent intent = new Intent(context, AnchorCircleDetailActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("data", data);
        intent.putExtra("page", page);
        intent.putExtra("size", pageSize);
        intent.putExtra("type", 2);
        intent.putExtra("search", search);
        context.startActivity(intent);
    }

    /**
     * status and checkable go in the intent because they control the re-review entry and how items
     * are dropped after a status change.
     */
    public static void startFromRegion(Context context, int position, ArrayList<CircleItem> data, int page, int pageSize, String regionId, int status, boolean checkable) {
        Intent intent = new Intent(context, AnchorCircleDetailActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("data", data);
        intent.putExtra("page", page);
        intent.putExtra("size", pageSize);
        intent.putExtra("regionId", regionId);
        intent.putExtra("type", 0);
        intent.putExtra("status", status);
        intent.putExtra("checkable", checkable);
        context.startActivity(intent);
    }

    /**
     * List handed to the adapter: taken from the intent for types 0 to 2, or a one-item list built
     * when the detail loads.
     */
    private ArrayList<CircleItem> items;

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to position 0, page 1, size 9, type 0 and status 1.
            position = intent.getIntExtra("position", 0);
            items = intent.getParcelableArrayListExtra("data");
            page = intent.getIntExtra("page", 1);
            pageSize = intent.getIntExtra("size", 9);
            userId = intent.getStringExtra("userId");
            regionId = intent.getStringExtra("regionId");
            type = intent.getIntExtra("type", 0);
            searchKeyword = intent.getStringExtra("search");
            status = intent.getIntExtra("status", 1);
            checkable = intent.getBooleanExtra("checkable", false);
            itemId = intent.getStringExtra("id");
            divcol = intent.getStringExtra("divcol");
        }

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Relies on initView having run first, because backButton is assigned there.
        backButton.setOnClickListener(this::onBackClicked);

        // With no saved user, currentUserId stays null, so the share menu shows report instead of
        // delete for every item.
        User user = UserSave.getUser(this);
        if (user != null) {
            currentUserId = user.getId();
        }

        // For type -2 the list holds only the fetched item. On failure the error callback shows the
        // message and closes the screen; no pager is built and adapter stays null, so code that
        // touches adapter outside the pager must check for null.
        detailPresenter = new DetailPresenter(this, this, new DetailPresenter.Listener() {
            @Override
            public void onLoaded(CircleItem item) {
                items = new ArrayList<>();
                items.add(item);
                setupPager();
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
                finish();
            }
        });

        // Page 1 replaces the adapter's list and later pages are appended. For example, with page
        // 3 and 9 items returned, the items are appended and page becomes 4.
        listPresenter = new ListPresenter(new ListPresenter.Listener() {
            @Override
            public void onListLoaded(List list, int page, int total) {
                if (list != null) {
                    if (AnchorCircleDetailActivity.this.page == 1) {
                        adapter.replaceItems(list);
                    } else {
                        adapter.appendItems(list);
                    }

                    if (list.size() > 0) {
                        AnchorCircleDetailActivity.this.page++;
                    }
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                loading = false;
            }
        }, this, this);

        // After a delete succeeds the players are reset and the item is removed. The IdEntity post
        // lets other subscribers drop the same item, and the screen closes once nothing is left.
        deletePresenter = new AudioNativeLoader(this, this, new AudioNativeLoader.Callback() {
            @Override
            public void onSuccess(String id) {
                adapter.initPlayers();
                adapter.removeItem(id);
                EventBus.getDefault().post(new IdEntity(id));

                if (adapter.getItemCount() == 0) {
                    finish();
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });

        // Each search result carries its item as JSON in objInfo. The result is parsed into a
        // CircleItem and given the result's photo as its video cover.
        searchPresenter = new SearchPresenter(this, this, new SearchPresenter.Listener() {
            @Override
            public void onSearchLoaded(List list, int page) {
                List<CircleItem> items = new ArrayList<>();
                for (Object o : list) {
                    CircleSearchItem searchItem = (CircleSearchItem) o;
                    try {
                        CircleItem item = GsonHolder.getInstance().getGson().fromJson(searchItem.getObjInfo(), CircleItem.class);
                        item.setVideoCover(searchItem.getPhoto());
                        items.add(item);
                    } catch (JsonSyntaxException ignore) {
                        // entries that cannot be parsed are skipped
                    }
                }

                // Search results replace the list only when page is 0; for any other page they are
                // appended.
                if (AnchorCircleDetailActivity.this.page == 0) {
                    adapter.replaceItems(items);
                } else {
                    adapter.appendItems(items);
                }
                if (items.size() > 0) {
                    AnchorCircleDetailActivity.this.page++;
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                loading = false;
            }
        });

        // The new status is posted before the adapter changes so other lists can update. With one
        // item left and a status that differs from this screen's filter, the screen closes; for
        // example, status 1 with a single item changed to 2. Otherwise the adapter handles removal
        // by status.
        statusPresenter = new StatusPresenter(this, this, new StatusPresenter.Listener() {
            @Override
            public void onStatusChanged(String id, int newStatus) {
                EventBus.getDefault().post(new StatusEntity(id, newStatus));

                if (adapter.getItemCount() == 1 && status != newStatus) {
                    finish();
                } else {
                    adapter.initPlayers();
                    adapter.removeItemByStatus(id, newStatus);
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });

        reviewPresenter = new ReviewPresenter(this, this, new ReviewPresenter.Listener() {
            @Override
            public void onReviewed(boolean pass, String id) {
                // A finished review is posted as status 1. The same close-or-remove rule applies,
                // using 1 as the new status.
                EventBus.getDefault().post(new StatusEntity(id, 1));

                if (adapter.getItemCount() == 1 && status != 1) {
                    finish();
                } else {
                    adapter.initPlayers();
                    adapter.removeItemByStatus(id, 1);
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });

        // opened for a single item by id: fetch it before building the pager
        if (type == -2) {
            // The pager is built only in the detail callback, once the item arrives.
            detailPresenter.loadDetail(itemId, divcol);
        } else {
            setupPager();
        }
    }

    @Override
    public void initView() {
        // Pushes this screen onto the shared activity stack before the layout is set.
        ActivityStack.getInstance().push(this);

        setContentView(R.layout.activity_anchor_circle_detail);

        // Full screen with a transparent status bar and a black navigation bar, so videos fill the
        // window.
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        getWindow().setNavigationBarColor(0xFF000000);

        // These views must be found here because initData and onStatusBarHeight use them.
        backButton = findViewById(R.id.back_btn);
        viewPager = findViewById(R.id.view_pager);
        topContainer = findViewById(R.id.top_container);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * adapter can still be null while a type -2 detail request is pending, so the width update is
     * skipped then.
     */
    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (adapter != null) {
            adapter.setVideoWidth(ScreenUtil.getScreenWidth(this));
        }
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        if (adapter != null) {
            adapter.setVideoWidth(ScreenUtil.getScreenWidth(this));
        }
    }

    /**
     * Runs on the main thread. It is ignored until the pager exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccess(ApprovableEntity circleItemEntity) {
        if (adapter != null) {
            adapter.updateLikeStatus(circleItemEntity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(TimedItem circleItemEntity) {
        if (adapter != null) {
            adapter.updateFollowStatus(circleItemEntity);
        }
    }

    /**
     * Must run only after items is set, since the adapter is built from that list and the stored
     * position.
     */
    private void setupPager() {
        adapter = new VideoPlayAdapter2(this, position, TAG, new VideoPlayAdapter.VideoItemListener() {
            @Override
            public void onItemSelected(CircleItem item) {
                showShareMenu(item);
            }

            @Override
            public void onItemAction(CircleItem item) {
                showActionMenu(item);
            }
        }, items, ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));

        viewPager.setAdapter(adapter);
        // Keeps one page built on each side of the visible page.
        viewPager.setOffscreenPageLimit(1);

        // Opens on the stored position and reloads only the neighbours that exist, then pauses the
        // current page. For example, position 0 with 3 items reloads only index 1.
        if (position >= 0) {
            viewPager.setCurrentItem(position, false);
            adapter.setCurrentPosition(position);
            if (position - 1 >= 0) {
                adapter.reloadVideo(position - 1);
            }
            if (position + 1 < adapter.getItemCount()) {
                adapter.reloadVideo(position + 1);
            }
            adapter.pauseCurrent();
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
            public void onPageSelected(int position) {
                // Selecting the page already stored does nothing, so its players are not reset.
                if (AnchorCircleDetailActivity.this.position >= 0 && AnchorCircleDetailActivity.this.position != position) {
                    // Reaching the last index asks for the next page; for type -2 loadMore does
                    // nothing.
                    if (position == adapter.getItemCount() - 1) {
                        loadMore();
                    }

                    if (actionDialog != null) {
                        actionDialog.dismiss();
                    }

                    // All players are released before the new current page and its neighbours are
                    // set up.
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

                    // Stored last, so the comparison above sees the previous page.
                    AnchorCircleDetailActivity.this.position = position;
                }
            }
        });
    }

    // 6: delete, 7: re-review, 9: report
    public void onShareAction(CircleItem item, int id, boolean selected) {
        // Other ids from the popup, such as the share targets, fall through this switch with no
        // action here.
        switch (id) {
            case 6:
                deletePresenter.delete(item.getId(), item.getDivcol());
                break;

            case 7:
                showActionMenu(item);
                break;

            case 9:
                if (reportDialog == null) {
                    // Created on first report and reused afterwards.
                    reportDialog = new ReportHelper(this, 5, "1663225440690");
                }
                reportDialog.report(item.getId(), item.getDivcol());
                break;
        }
    }

    public void loadMore() {
        // Returns without a request for negative types or while a request is running; loading
        // stays true until the presenter's finish callback.
        if (type >= 0 && !loading) {
            loading = true;

            switch (type) {
                case 0:
                    listPresenter.loadRegion(page, pageSize, regionId, status);
                    break;

                case 1:
                    listPresenter.loadUser(userId, page, pageSize);
                    break;

                case 2:
                    // Uses searchKeyword and the shared page counter, which the search callback
                    // advances.
                    searchPresenter.search(page, pageSize, searchKeyword, 0);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering from EventBus here stops events reaching the destroyed screen.
        if (adapter != null) {
            adapter.bindPlayers();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Players are released whenever the screen leaves the foreground, both here and in onStop.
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

    /**
     * Releases players before showing the popup. WeChat entries appear only when a WeChat id is
     * configured and Weibo only when its key is set, while Copy always appears. The owner gets
     * delete, everyone else gets report, and re-review is added when status is 1 and checkable is
     * true.
     */
    public void showShareMenu(CircleItem item) {
        if (adapter != null) {
            adapter.releaseAll();
        }

        // The share link is built from the configured API host, the item id and its divcol.
        String shareUrl = "https://" + ApiConfig.getInstance().getUrl() + "/QZvisual/whf_wpl.html?id=" + item.getId() + "&divcol=" + item.getDivcol();
        List<ShareItem> list = new ArrayList<>();
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getWxId())) {
            list.add(ShareItem.WechatChat);
            list.add(ShareItem.WechatCircle);
        }
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getWbKey())) {
            list.add(ShareItem.Weibo);
        }
        list.add(ShareItem.Copy);
        if (item.getUserId().equals(currentUserId)) {
            list.add(new ShareItem(R.mipmap.icon_delete, "删除", 6));
        } else {
            list.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
        }
        if (status == 1 && checkable) {
            list.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_refresh, "重新审核", 7));
        }

        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(this);
        }
        // The popup is reused, so its listener is set again on each call to act on the item
        // currently shown.
        sharePopup.setItemClickListener((id, selected) -> onShareAction(item, id, selected));
        sharePopup.setShareItemList(list);
        sharePopup.setShareData(item.getTitle(), shareUrl, "", item.getVideoCover());
        sharePopup.show(getWindow());
    }

    /**
     * Returns early while either dialog is open, so dialogs never stack. A new CheckDialog is
     * created on every call.
     */
    private void showActionMenu(CircleItem item) {
        if (actionDialog != null && actionDialog.isShowing()) {
            return;
        }
        if (typeDialog != null && typeDialog.isShowing()) {
            return;
        }

        actionDialog = new CheckDialog(this, new CheckDialog.CheckListener() {
            @Override
            public void onSelect(int status) {
                // Choosing status 1 goes through the type chooser and the review presenter; any
                // other status goes straight to the status presenter.
                if (status == 1) {
                    showTypeChooser(item);
                } else {
                    statusPresenter.changeStatus(item.getId(), item.getDivcol(), status);
                }
            }

            @Override
            public void onReplay() {
                // Replay seeks the current video back to its start.
                adapter.seekToStart();
            }
        });

        actionDialog.show();
    }

    /**
     * The type dialog is created once, and reset before each reuse.
     */
    private void showTypeChooser(CircleItem item) {
        if (typeDialog == null) {
            typeDialog = new TypeChooseDialog(this);
        } else {
            typeDialog.reset();
        }

        typeDialog.setListener(new TypeChooseDialog.Listener() {
            @Override
            public void onChoose(List list) {
                // Submits the review with a value of 1 and the types chosen in the dialog.
                reviewPresenter.submitReview(item.getId(), item.getDivcol(), 1, list);
            }
        });
        typeDialog.show();
    }

    @Override
    public void onStatusBarHeight(int top) {
        // Uses the status bar height as top padding, so the top controls sit below the status bar
        // in full-screen mode.
        topContainer.setPadding(0, top, 0, 0);
    }
}
