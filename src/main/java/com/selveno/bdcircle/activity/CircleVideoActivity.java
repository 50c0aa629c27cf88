/*
 * Plays a vertically swiped list of circle videos, one shared player per screen, and can load more
 * items or fetch a single item by id. The list comes from the launch intent (filled by
 * startWithList, or empty from start and then replaced by one item from CommentSender). Each page
 * change stops and releases the player registered under TAG, installs a new ExoPlayer and asks the
 * adapter to play that position. When the last item is selected, ThemeListLoader appends the next
 * page according to listType. A button switches between portrait and a landscape mode, and a share
 * popup can open a report for the current item.
 */
package com.selveno.bdcircle.activity;

import com.selveno.bdcircle.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.viewpager2.widget.ViewPager2;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdcircle.adapter.VideoPlayAdapter2;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.views.CommentRightView;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdreport.views.ReportHelper;

import app.core.ActivityStack;
import app.net.ApiConfig;
import app.notification.PlayerManager;
import app.theme.WindowUtils;
import screen.ScreenUtil;
import events.CommentSuccessEvent;
import request.ThemeListLoader;
import presenter.CommentSender;
import app.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initData uses the views found in initView (buttons, pager, comment view), so initView must run
 * first.
 */
public class CircleVideoActivity extends BaseActivity implements View.OnClickListener {
    public final String TAG = "CircleVideoActivity";
    /**
     * Chooses the paging request in loadNextPage; 7 means a single item loaded by id, with no
     * paging.
     */
    public int listType;
    public String id;
    public String divcol;
    public int pageSize;
    /**
     * Next page number to request; onThemesLoaded increments it after each successful load, so a
     * caller passing page 2 gets page 2 requested and then page becomes 3.
     */
    public int page;

    public ImageView backButton;
    public ImageView shareButton;
    public ViewPager2 viewPager;
    public LinearLayout horizontalScreenButton;
    public RelativeLayout topContainer;
    public ArrayList dataList;
    /**
     * Index of the item now playing; onPageSelected compares against it to skip re-selection of
     * the same page.
     */
    public int startPosition;

    public VideoPlayAdapter2 adapter;

    /**
     * Filled by the player's size callback and used to place the landscape button.
     */
    public int videoWidth;
    public int videoHeight;
    public int screenHeight;
    public int screenWidth;

    public CommentRightView commentRightView;

    public CommentSender detailPresenter;

    public ReportHelper reportDialog;
    public ThemeListLoader listPresenter;
    public String shareUrl;
    public String content;
    public String coverUrl;
    public String circleName;
    public SharePopupWindow sharePopupWindow;


    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        // The check avoids a second registration if initData runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        registerBackCallback();

        Intent intent = getIntent();
        if (intent != null) {
            listType = intent.getIntExtra("listType", 0);
            id = intent.getStringExtra("id");
            divcol = intent.getStringExtra("divcol");
            startPosition = intent.getIntExtra("start", 0);
            dataList = intent.getParcelableArrayListExtra("data");

            page = intent.getIntExtra("page", 1);
            pageSize = intent.getIntExtra("size", 6);
        }

        // Any player left under this TAG is released before a fresh ExoPlayer is installed.
        PlayerManager.getInstance(TAG).release();
        PlayerManager.getInstance(TAG).setMediaPlayer(new ExoPlayer(this, TAG));
        PlayerManager.getInstance(TAG).setLooping(true);

        PlayerManager.getInstance(TAG).setOnOrientationChangeListener(null);
        // Every new video size moves or hides the landscape button.
        PlayerManager.getInstance(TAG).setVideoSizeChangedListener((x, y) -> onVideoSizeChanged(x, y));

        // A playback error hides the landscape button.
        PlayerManager.getInstance(TAG).setErrorListener(() -> hideHorizontalButton());

        detailPresenter = new CommentSender(CircleVideoActivity.this, new RequestCallback() {
            @Override
            public void success(Object data) {
                showTheme((CircleTheme) data);

            }

            @Override
            public void error(int statusCode, String errorMsg) {

            }

            @Override
            public void finish() {

            }

            // Replaces the whole list with the single fetched item, so the pager shows only that
            // item.
            public void showTheme(CircleTheme data) {
                dataList = new ArrayList();
                dataList.add(data);
                adapter.setData(dataList);
            }
        });

        listPresenter = new ThemeListLoader(this, new ThemeListLoader.Callback() {
            @Override
            public void onThemesLoaded(List data, int count) {
                // page is advanced before the append, so the next call asks for the following
                // page.
                page++;
                adapter.addData(data);
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {

            }
        });

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        horizontalScreenButton.setOnClickListener(this);

        // For listType 7 the "data" extra is an empty list until detailPresenter replaces it with
        // a one-item list.
        adapter = new VideoPlayAdapter2(dataList, TAG, this);
        // Comment clicks open the side comment panel; the panel action leaves landscape mode the
        // same way the back callback does.
        adapter.setHorizontalListener(new VideoPlayAdapter2.HorizontalListener() {
            @Override
            public void onCommentClick(CircleTheme theme) {
                commentRightView.setVisibility(View.VISIBLE);

                commentRightView.showComments(theme.getId(), theme.getDivcol());
            }

            @Override
            public void onPanelAction(CircleTheme circleTheme) {
                commentRightView.setVisibility(View.GONE);

                setLayout(false);
                adapter.setHorizontal(false);
                updateHorizontalButtonPosition();
                topContainer.setVisibility(View.VISIBLE);

            }
        });

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);

        if (startPosition >= 0) {
            // Jumping without animation happens before the page callback is registered, so this
            // first selection starts playback here instead of in onPageSelected.
            viewPager.setCurrentItem(startPosition, false);
            PlayerManager.getInstance(TAG).release();
            PlayerManager.getInstance(TAG).setMediaPlayer(new ExoPlayer(this, TAG));
            adapter.playVideoAt(startPosition);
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
                // Runs only when the page really changed; selecting the last item also triggers
                // loading of the next page before its video plays.
                if (startPosition >= 0 && startPosition != position) {
                    if (position == adapter.getItemCount() - 1) {
                        loadNextPage();
                    }
                    startPosition = position;
                    // The old player is stopped and released and a new one installed for every
                    // page, so only one video plays at a time.
                    PlayerManager.getInstance(TAG).stop();
                    PlayerManager.getInstance(TAG).release();
                    PlayerManager.getInstance(TAG).setMediaPlayer(new ExoPlayer(CircleVideoActivity.this, TAG));
                    adapter.playVideoAt(position);
                }
            }
        });

        // Single-item mode fetches the item and returns, skipping the last-item paging check
        // below.
        if (listType == 7) {
            detailPresenter.loadItem(id, divcol);
            return;
        }

        // onPageSelected never fires for the start position, so opening on the last item requests
        // the next page here; with an empty list the item count minus one is -1 and this never
        // matches a start of 0.
        if (startPosition == adapter.getItemCount() - 1) {
            loadNextPage();
        }

    }

    @Override
    public void initView() {
        // Keeps the screen on while videos play; setLayout(false) fixes portrait at start.
        ActivityStack.getInstance().push(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_circle_video);

        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, R.color.trans_0);

        backButton = findViewById(R.id.back);
        shareButton = findViewById(R.id.share);
        viewPager = findViewById(R.id.view_pager);
        horizontalScreenButton = findViewById(R.id.horizontal_screen_btn);
        topContainer = findViewById(R.id.top_container);
        commentRightView = findViewById(R.id.comment_right_view);

        setLayout(false);

        screenHeight = ScreenUtil.getScreenHeight(this);
        screenWidth = ScreenUtil.getScreenWidth(this);

    }

    /**
     * Refreshes the share fields from the item on screen and builds the share link from the API
     * host plus the item's id and divcol.
     */
    private CircleTheme getCurrentInfo() {
        CircleTheme item = adapter.getItemAt(viewPager.getCurrentItem());
        content = item.getContent();
        circleName = item.getCircleName();
        coverUrl = item.getVideoCover();

        shareUrl = "https://" + ApiConfig.getInstance().getUrl() + "/QZvisual/whf_wpl.html?id=" + item.getId() + "&divcol=" + item.getDivcol();
        return item;
    }

    @Override
    public void setPortrait() {
    }

    @Override
    public void setSensorOrientation() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(CommentSuccessEvent event) {
        // Registration happens before the adapter is built, so an event can arrive while adapter
        // is still null.
        if (adapter != null) {
            adapter.addCommentCount(event.getId());
        }
    }

    private void onVideoSizeChanged(int x, int y) {
        this.videoWidth = x;
        this.videoHeight = y;
        updateHorizontalButtonPosition();
    }

    private void hideHorizontalButton() {
        horizontalScreenButton.setVisibility(View.GONE);
    }

    private void loadNextPage() {
        // Only types 0, 1, 2, 4 and 6 request more; any other type, including 7, loads nothing.
        switch (listType) {
            case 0:
                listPresenter.loadCircleThemes(page, pageSize, id);
                break;
            case 4:
                listPresenter.loadInvitationThemes(id, page, pageSize);
                break;
            case 1:
                listPresenter.loadRecommendThemes(page, pageSize);
                break;
            case 2:
                listPresenter.loadFollowThemes(page, pageSize);
                break;
            case 6:
                listPresenter.loadThemesByType(page, pageSize, id, "2");
                break;
        }
    }

    public static void start(Context context, int flags, String id, String divcol) {
        Intent intent = new Intent(context, CircleVideoActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Extra caller flags are added only when positive; startById passes 0.
        if (flags > 0) {
            intent.addFlags(flags);
        }
        intent.putExtra("listType", 7);
        intent.putExtra("id", id);
        intent.putExtra("divcol", divcol);
        intent.putParcelableArrayListExtra("data", new ArrayList<>());

        context.startActivity(intent);
    }

    public static void startWithList(Context context, String id, int listType, ArrayList data,
                                     int start, int page, int size) {
        Intent intent = new Intent(context, CircleVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("listType", listType);
        intent.putExtra("id", id);

        intent.putParcelableArrayListExtra("data", data);
        intent.putExtra("start", start);

        intent.putExtra("page", page);
        intent.putExtra("size", size);

        context.startActivity(intent);
    }

    public static void startById(Context context, String id, String divcol) {
        start(context, 0, id, divcol);
    }


    @Override
    public void onStatusBarHeight(int statusBarHeight) {
        // Pushes the top bar below the status bar.
        topContainer.setPadding(0, statusBarHeight, 0, 0);

    }

    /**
     * 根据视频宽高全屏后视频拉伸的情况，来调整水平按钮的位置
     */
    private void updateHorizontalButtonPosition() {
        // The button is hidden in landscape mode and for portrait videos; equal width and height
        // count as landscape.
        if (adapter.isHorizontal()) {
            horizontalScreenButton.setVisibility(View.GONE);
            return;
        }

        if (videoWidth < videoHeight) {
            horizontalScreenButton.setVisibility(View.GONE);
            return;
        } else {
            horizontalScreenButton.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) horizontalScreenButton.getLayoutParams();
        // x is half the height the video takes when scaled to the screen width; adding it to the
        // screen's midpoint gives the bottom edge of a vertically centred frame, plus 10dp. For a
        // 1920x1080 video on a 1080x2340 screen, x = 1080*1080/3840 = 303, so the top margin is
        // 1170 + 303 + 10dp.
        int x = videoHeight * screenWidth / (videoWidth * 2);
        int y = screenHeight / 2 + x + ScreenUtil.dp2px(this, 10.0F);
        layoutParams.topMargin = y;
    }

    private void setLayout(boolean horizontal) {
        // Landscape uses the full-screen window layout; portrait restores the normal layout and
        // reapplies full screen.
        if (horizontal) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WindowUtils.setFullScreenWindowLayout(getWindow());
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowUtils.setScreenWindowLayout(getWindow());
            WindowUtils.setFullScreen(this);
        }
    }

    private void registerBackCallback() {
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // In landscape mode back returns to portrait (hiding comments and showing the top
                // bar) instead of closing the screen.
                if (adapter.isHorizontal()) {
                    commentRightView.setVisibility(View.GONE);

                    setLayout(false);
                    adapter.setHorizontal(false);
                    updateHorizontalButtonPosition();
                    topContainer.setVisibility(View.VISIBLE);
                    return;

                }
                CircleVideoActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
            return;
        }
        if (v == shareButton) {
            showShareDialog();
            return;
        }
        if (v == horizontalScreenButton) {
            setLayout(true);
            adapter.setHorizontal(true);
            updateHorizontalButtonPosition();
            topContainer.setVisibility(View.GONE);
        }
    }

    private void showShareDialog() {
        // With no items there is nothing to share, so the popup is not shown.
        if (adapter.getItemCount() == 0) {
            return;
        }
        CircleTheme theme = getCurrentInfo();
        User user = UserSave.getUser(this);
        // The popup is built on each share, so the report item and click listener match the
        // current item.
        sharePopupWindow = new SharePopupWindow(this);

        // The report entry is offered when nobody is logged in or the viewer is not the item's
        // author.
        if (user == null || !theme.getUserId().equals(user.getId())) {
            sharePopupWindow.addShareItem(new ShareItem(R.mipmap.report_icon, "\u4e3e\u62a5", 9));
        }
        // The theme captured here is the one on screen when the popup opened, even if the page
        // changes later.
        sharePopupWindow.setItemClickListener((shareType, error) -> {
            onShareItemClick(theme, shareType, error);

        });

        sharePopupWindow.setShareData(content, shareUrl, circleName, coverUrl);
        sharePopupWindow.show(getWindow());

    }

    /**
     * Any item click closes the popup; item type 9, the one added as the report entry, also opens
     * a report for the theme.
     */
    public final void onShareItemClick(CircleTheme theme, int shareType, boolean error) {
        if (shareType == 9) {
            if (reportDialog == null) {
                // Created once on the first report and reused afterwards.
                reportDialog = new ReportHelper(this, 5, "1663225440690");
            }
            reportDialog.report(theme.getId(), theme.getDivcol());
        }

        sharePopupWindow.dismiss();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Releases the player registered under this screen's TAG.
        PlayerManager.release(TAG, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground.
        PlayerManager.getInstance(TAG).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
