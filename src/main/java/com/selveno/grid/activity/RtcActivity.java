/*
 * Runs the screen for a multi-party video call, entered either from a push message (type 0), which
 * rings in a DialingView until picked up, or from startRtc (type 1), which loads the room at once.
 * After the permission check, RoomLoader fetches the room. A successful load with an open status
 * joins the channel through the shared RtcManager and starts an elapsed-time counter. RtcManager
 * listener callbacks and member-tile clicks decide which video fills bigViewContainer, and
 * rtcManager's full id tracks that choice. The code needs initView before initData, and initData
 * before loadData, since each step uses fields the previous one sets.
 */
package com.selveno.grid.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.grid.R;
import com.selveno.grid.adapter.RtcMemberAdapter;
import com.selveno.grid.entity.Room;
import com.selveno.grid.entity.RoomMember;
import com.selveno.grid.entity.RtcPushMessageEnd;
import com.selveno.grid.entity.RtcPushMessageStart;
import com.selveno.grid.views.DiaToolView;
import com.selveno.grid.views.DialingView;
import com.selveno.grid.views.NoCameraBigView;
import com.selveno.grid.views.NoCameraView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.rtc.RtcManager;

import app.grid.request.RoomLoader;

import grid.GridManager;

import pub.devrel.easypermissions.EasyPermissions;

import app.callback.RequestCallback;

import toast.ToastUtil;

import time.TimeUtil;

import app.theme.WindowUtils;

public class RtcActivity extends NeedLoginActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Singleton obtained in initRtcManager and released in onDestroy; every listener callback and
     * member click goes through it.
     */
    public RtcManager rtcManager;

    /**
     * Filled by handleIntent from either the push message or the intent extras, then passed to
     * loadRoom; msgId's hash code is also the id of the notification that gets cancelled.
     */
    public String msgId;
    public String divcol;

    public User user;

    /**
     * Stays null until loadRoom succeeds with an open status, so onCallEnded can treat a null room
     * as meaning the call is still ringing.
     */
    public Room room;

    public FrameLayout bigViewContainer;

    public RecyclerView memberList;

    public RtcMemberAdapter memberAdapter;

    public RoomLoader rtcJoiner;

    public DialingView dialingView;

    public DiaToolView toolView;

    public TextView titleView;
    public TextView timeView;
    public ImageView cameraReverseBtn;

    /**
     * Seconds since the room was created, incremented on the timer thread and read on the main
     * thread for display.
     */
    public int duration = 0;

    /**
     * Created once, by the first startTimer call.
     */
    public ScheduledExecutorService timer;

    /**
     * All four permissions must be held before handleIntent runs. If any is missing, the request
     * is made with code 1 and handleIntent runs later from onPermissionsGranted, once the camera
     * and the microphone are held.
     */
    private void getPermission() {
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", 1, permissions);
            return;
        }
        handleIntent();
    }

    private void handleIntent() {
        Intent i = getIntent();
        if (i != null) {
            // A missing type extra reads as 0, so any intent without it takes the push path and
            // must carry a "userphoto" parcel.
            int type = i.getIntExtra("type", 0);
            if (type == 0) {
                RtcPushMessageStart message = i.getParcelableExtra("userphoto");
                msgId = message.getOtherMsgId();
                divcol = message.getOtherMsgDivcol();
                showDialing(message);
            } else {
                msgId = i.getStringExtra("id");
                divcol = i.getStringExtra("divcol");
                joinRoom();
            }
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .cancel(msgId.hashCode());
        }
    }

    /**
     * The result does not come back here; it arrives in the RequestCallback built in initData,
     * which must already exist.
     */
    private void joinRoom() {
        rtcJoiner.loadRoom(msgId, divcol);
    }

    @Override
    public void loadData() {
        // Read before the permission step so that notifyRoomJoined later has the user's id and
        // name for joinChannel.
        user = UserSave.getUser(this);
        getPermission();
    }

    @Override
    public void initData() {
        // Must come before initMemberList, which reads rtcManager.getLocalView.
        initRtcManager();
        registerEndReceiver();
        rtcJoiner = new RoomLoader(this, new RequestCallback<Room>() {
            @Override
            public void success(Room data) {
                // Status 2, a missing live room or any msgType other than 1 means the call is
                // over; status 1 means locked; only other statuses reach notifyRoomJoined. For
                // example, status 0 with msgType 1 joins.
                if (data.getLiveRoom() == null || data.getLiveRoom().getStatus() == 2 ||
                        data.getMsgType() != 1) {
                    ToastUtil.show("连线已结束");
                    RtcActivity.this.finish();
                    return;
                }
                if (data.getLiveRoom().getStatus() == 1) {
                    ToastUtil.show("会议已锁定");
                    RtcActivity.this.finish();
                    return;
                }
                room = data;
                notifyRoomJoined();
            }

            @Override
            public void error(int status, String error) {
                ToastUtil.show(error);
            }

            @Override
            public void finish() {

            }
        });
        // These listeners use views looked up in initView, which is why initView has to run first.
        cameraReverseBtn.setOnClickListener(this);
        bigViewContainer.setOnClickListener(this);
        initMemberList();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_rtc);
        WindowUtils.setLightStatusBarFullscreen(this);
        // 设置通知栏颜色, 当前为透明色
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        WindowUtils.setFullScreenWindowLayout(getWindow());
        bigViewContainer = findViewById(R.id.big_view_container);
        memberList = findViewById(R.id.multi_user_list);
        toolView = findViewById(R.id.dia_tool_view);
        titleView = findViewById(R.id.rtc_title);
        timeView = findViewById(R.id.rtc_time);
        cameraReverseBtn = findViewById(R.id.camera_reverse_btn);
        // Keeps the display awake for the whole call; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A partial grant is reported here too; the call needs the camera and the microphone.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            handleIntent();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtil.show("请同意相关权限，否则功能无法使用");
    }

    /**
     * Passes the end parcel to rtcManager.onRoomEnded, which may then report back through the
     * onCallEnded listener callback.
     */
    public class RtcEndReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            RtcPushMessageEnd end = intent.getParcelableExtra("rtcEnd");
            rtcManager.onRoomEnded(end);
        }
    }

    public final void registerEndReceiver() {
        IntentFilter filter = new IntentFilter();
        String action = "RTC_END_BROADCAST";
        filter.addAction(action);
        // Only senders holding this permission can deliver the broadcast; on API 33 and above the
        // receiver is also registered as not exported.
        String broadCastPermission = GridManager.getInstance().getBroadCastPermission();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new RtcEndReceiver(), filter, broadCastPermission, null, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new RtcEndReceiver(), filter, broadCastPermission, null);
        }
    }

    /**
     * If rtcManager is null, joining the channel is skipped, but the timer still starts from the
     * room's create time.
     */
    public final void notifyRoomJoined() {
        if (rtcManager != null) {
            rtcManager.joinChannel(room.getMyMsg(), user.getId(), user.getName(), room.getRoomId());
        }
        startTimer(room.getCreatetime());
    }

    public final void initRtcManager() {
        rtcManager = RtcManager.getInstance(this);
        rtcManager.setListener(new RtcManager.RtcListener() {
            @Override
            public void onToast(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onMemberMuted(String memberId) {
            }

            @Override
            public void onMemberOnlineChanged(String memberId, String memberName, boolean online) {
                String text = memberName + (online ? "加入连线" : "已离开");
                ToastUtil.show(text);
                memberAdapter.notifyDataSetChanged();
                // When the member shown full screen goes offline, the big container falls back to
                // the local camera view.
                if (!online && memberId.equals(rtcManager.getFullId())) {
                    // 退出当前大屏对象
                    bigViewContainer.removeAllViews();
                    // 重设本地大屏为全屏对象
                    bigViewContainer.addView(rtcManager.getLocalView());
                }
            }

            @Override
            public void onActiveSpeaker(String displayName) {
            }

            @Override
            public void onCallEnded(String roomId, String msg) {
                // A null roomId ends whatever room is joined or ringing. A non-null roomId ends
                // the call only if it matches this room. While the incoming call still rings, no
                // room is loaded yet and the ringing message names it.
                String current = room != null ? room.getRoomId()
                        : dialingView != null && dialingView.isShowing() ? dialingView.data.getRoomId() : null;
                // A call-end event for room "A" while room "B" is joined or ringing is ignored, so
                // the screen stays open.
                if (current != null && (roomId == null || roomId.equals(current))) {
                    if (dialingView != null) dialingView.dismiss();
                    rtcManager.leaveChannel();
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public void onMemberUpdated(RoomMember member) {
                memberAdapter.refreshMember(member.getId());
                if (member.getId().equals(rtcManager.getFullId())) {
                    View video = rtcManager.getVideoView(member.getId());
                    bigViewContainer.removeAllViews();
                    if (video == null || !member.isVideoEnable()) {
                        NoCameraBigView nview = new NoCameraBigView(RtcActivity.this);
                        nview.setData(member.getName());
                        bigViewContainer.addView(nview);
                    } else {
                        // A View can have only one parent, and addView throws if the view is still
                        // attached elsewhere, so it is detached first.
                        ViewParent parent = video.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(video);
                        }
                        bigViewContainer.addView(video);
                    }
                }
            }
        });
    }

    /**
     * The same DialingView is reused: data and listener are set only on the first call, and later
     * calls just show it again with the first message.
     */
    public final void showDialing(RtcPushMessageStart message) {
        if (dialingView == null) {
            dialingView = new DialingView(this);
            dialingView.setData(message);
            dialingView.setListener(new DialingView.DialingListener() {
                @Override
                public void onHangUp() {
                    finish();
                }

                @Override
                public void onPickUp() {
                    // Picking up loads the room, and the join happens in the loader callback;
                    // hanging up closes the screen without joining.
                    joinRoom();
                }
            });
        }
        dialingView.show();
    }

    public final void initMemberList() {
        memberAdapter = new RtcMemberAdapter(this);
        memberList.setAdapter(memberAdapter);
        memberList.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false));
        memberList.addItemDecoration(new SpaceItemDecoration(5));

        // The local preview starts out filling the big container, and is detached from any current
        // parent because a view can have only one.
        View local = rtcManager.getLocalView();
        ViewParent parent = local.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(local);
        }
        bigViewContainer.addView(local);

        memberAdapter.setListener(new RtcMemberAdapter.MemberClickListener() {
            @Override
            public void onMemberClick(RoomMember member) {
                // Tapping the tile that is already full screen does nothing.
                if (member.getId().equals(rtcManager.getFullId())) {
                    return;
                }
                View video = rtcManager.getVideoView(member.getId());
                // Because && binds tighter than ||, the placeholder shows when either the member
                // is this user with local video off, or the member's video is disabled. If video
                // is enabled but no view exists, the container is left unchanged.
                if (member.isSelf() && !rtcManager.isVideoEnabled() || !member.isVideoEnable()) {
                    NoCameraView noCameraView = new NoCameraView(RtcActivity.this);
                    noCameraView.setData(member.getName());
                    bigViewContainer.removeAllViews();
                    bigViewContainer.addView(noCameraView);
                } else if (video != null) {
                    ViewParent parent = video.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(video);
                    }
                    bigViewContainer.removeAllViews();
                    bigViewContainer.addView(video);
                }
                // The full id changes in every branch past the early return, even when the
                // container itself was not changed.
                rtcManager.setFullId(member.getId());
            }
        });
    }


    /**
     * createtime is epoch milliseconds. A room created 90500 ms ago gives 90, and the first tick a
     * second later shows 91. A null createtime keeps the current count, and later calls only reset
     * the count and do not add a second executor.
     */
    public void startTimer(Long createtime) {
        if (createtime != null) {
            long dur = System.currentTimeMillis() - createtime;
            duration = (int) (dur / 1000);
        }
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor();
            timer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    duration++;
                    // setText must run on the main thread, so each tick posts the update to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            timeView.setText(TimeUtil.formatDuration(duration));
                        }
                    });
                }
            }, 1, 1, TimeUnit.SECONDS);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            // After shutdown no further ticks start, so the displayed time stops.
            timer.shutdown();
        }
    }

    @Override
    public void onClick(View v) {
        // The flip button switches the camera, and a tap on the big video toggles the tool bar.
        if (v == cameraReverseBtn) {
            if (rtcManager != null) {
                rtcManager.switchCamera();
            }
        } else if (v == bigViewContainer) {
            if (toolView.isVisible()) {
                toolView.hide();
            } else {
                toolView.show();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Teardown stops the counter, releases the shared RtcManager and drops the keep-screen-on
        // flag before the base class finishes.
        stopTimer();
        RtcManager.release();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Direct-join entry with type 1. FLAG_ACTIVITY_NEW_TASK is required when the context is not an
     * Activity.
     */
    public static void startRtc(Context context, String id, String divcol) {
        Intent i = new Intent(context, RtcActivity.class);
        i.putExtra("type", 1);
        i.putExtra("id", id);
        i.putExtra("divcol", divcol);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
