/*
 * Shows the end-of-broadcast screen in one of two modes chosen by the "type" extra: 0 for a
 * viewer, 1 for the anchor. launchForUser and launchForAnchor put the extras that initData reads
 * back under the same keys, so those key strings must stay in step. init posts a LiveFinishEvent,
 * shows the view count and builds the mode's panel. A viewer can open the user page or follow the
 * user, and an anchor can open a preview editor. A successful follow is posted on EventBus as a
 * TimedItem, which doFollowSuccess receives to flip the follow button.
 */
package com.selveno.bdregionlive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregion.view.PreviewEditBottomWindow;
import com.selveno.bdregionlive.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import k6.LiveFinishEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.account.FollowPresenter2;

import app.model3.TimedItem;

import app.callback.LinkOpener;

import app.image.GlideImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.theme.WindowUtils;

import toast.ToastUtil;

public class LiveFinishActivity extends BaseActivity implements View.OnClickListener {

    public BaseImageView closeButton;
    public TextView lookNumText;
    public LinearLayout anchorPart;
    public RelativeLayout userPart;
    public CircleImageView headPic;
    public BaseImageView followButton;
    public TextView nameText;
    public TextView timeLongText;
    public TextView createPreButton;

    /**
     * 0 selects the viewer panel and any other value the anchor panel; launchForUser writes 0 and
     * launchForAnchor writes 1.
     */
    public int type = 0;
    public String userId;
    public String userName;
    public String userPhoto;
    public boolean followed;
    /**
     * Broadcast length in milliseconds, read only in anchor mode and formatted by formatDuration.
     */
    public long time;
    /**
     * Total view count, read in both modes.
     */
    public long looks;
    public String anchorId;

    public FollowPresenter2 followHelper;

    public static void launchForUser(Context context, String userId, String userName, String userPhoto, boolean followed, long looks) {
        Intent intent = new Intent(context, LiveFinishActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userPhoto", userPhoto);
        intent.putExtra("followed", followed);
        intent.putExtra("looks", looks);
        context.startActivity(intent);
    }

    public static void launchForAnchor(Context context, String anchorId, long time, long looks) {
        Intent intent = new Intent(context, LiveFinishActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("anchorId", anchorId);
        intent.putExtra("time", time);
        intent.putExtra("looks", looks);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_live_finish);
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        closeButton = findViewById(R.id.close);
        lookNumText = findViewById(R.id.look_num);
        anchorPart = findViewById(R.id.anchor_part);
        userPart = findViewById(R.id.user_part);
        headPic = findViewById(R.id.headpic);
        followButton = findViewById(R.id.follow);
        nameText = findViewById(R.id.name);
        timeLongText = findViewById(R.id.time_long);
        createPreButton = findViewById(R.id.create_pre);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        //解析
        if (intent != null) {
            // Missing extras fall back to 0 and false, so a bare intent shows the viewer panel
            // with a null user and 0 views.
            type = intent.getIntExtra("type", 0);
            looks = intent.getLongExtra("looks", 0);
            // Only the extras of the chosen mode are read; the other mode's fields keep their null
            // or zero defaults.
            if (type == 0) {//普通用户
                userId = intent.getStringExtra("userId");
                userName = intent.getStringExtra("userName");
                userPhoto = intent.getStringExtra("userPhoto");
                followed = intent.getBooleanExtra("followed", false);
            } else {//主播
                anchorId = intent.getStringExtra("anchorId");
                time = intent.getLongExtra("time", 0);
            }
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        init();
    }

    private void init() {

        closeButton.setOnClickListener(this);

        // Posted each time the screen initialises, so other subscribers learn that the broadcast
        // has ended.
        EventBus.getDefault().post(new LiveFinishEvent());

        followHelper = new FollowPresenter2(new FollowPresenter2.FollowCallback() {
            @Override
            public void onFollowed(String userId, int code) {
                //刷新
                EventBus.getDefault().post(new TimedItem(userId, System.currentTimeMillis()));
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        }, this, this);

        // Appends the raw number, so 1234 views shows as "本场累计观看人次1234".
        lookNumText.setText("本场累计观看人次" + looks);
        if (type == 0) {//普通用户
            anchorPart.setVisibility(View.GONE);
            userPart.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImageNoPlaceholder(this, userPhoto, headPic);
            headPic.setOnClickListener(this);
            nameText.setText(userName);
            // An already-followed user gets the button hidden and no click listener, so follow()
            // can only be reached for users not yet followed.
            if (followed) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setOnClickListener(this);
            }
        } else {//主播
            anchorPart.setVisibility(View.VISIBLE);
            userPart.setVisibility(View.GONE);
            createPreButton.setOnClickListener(this);
            timeLongText.setText(formatDuration());
        }
    }

    /**
     * Pads each field to two digits. For example, 3725000 ms is 3725 s, which gives 1 h, 2 min and
     * 5 s, shown as "01:02:05". Hours are not wrapped, so 360000 s gives "100:00:00".
     */
    public final String formatDuration() {
        StringBuilder sb = new StringBuilder();
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        // Dividing by 60 and then taking modulo 60 drops whole hours, so minutes stay in the range
        // 0–59.
        long minute = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        if (hours < 10) {
            sb.append("0");
        }
        sb.append(hours);
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);
        return sb.toString();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(TimedItem item) {
        // Any TimedItem delivered here toggles the button between VISIBLE and INVISIBLE; INVISIBLE
        // keeps its layout space, unlike the GONE used for users already followed.
        if (followButton.getVisibility() == View.VISIBLE) {
            followButton.setVisibility(View.INVISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops EventBus from delivering TimedItem events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {//关闭页面
            finish();
        } else if (id == R.id.headpic) {//打开主页
            // Uses the userId from the viewer extras; in anchor mode it stays null, but the head
            // picture only gets this listener in viewer mode.
            LinkOpener.openUserPage(this, userId);
        } else if (id == R.id.follow) {//关注
            followHelper.follow(userId, -1, 1);
        } else if (id == R.id.create_pre) {//创建预告
            // Opens the preview editor for the anchor's id; create_pre only gets a listener in
            // anchor mode.
            new PreviewEditBottomWindow(this, anchorId, null).show();
        }
    }
}
