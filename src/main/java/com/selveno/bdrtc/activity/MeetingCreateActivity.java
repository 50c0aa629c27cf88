/*
 * Runs one video meeting screen from preview or ringing through to leaving, choosing its path from
 * the integer start type in the launching Intent. Once permissions are granted, the RTC manager is
 * set up and the start type decides between showing a local preview, a ringing dialog, or going
 * straight to creating or joining. Creating goes through MeetingInviteManager and joining through
 * MeetingAttendanceManager; both end in applyMeetingItem, which schedules a member load that
 * finally joins the RTC channel. A WebSocket signalling client, pinged every 30 seconds, pushes
 * meeting events by numeric code, and these are applied to the RTC manager on the main thread. The
 * shared flags inMeeting and invitePending decide whether loads and invites update a running
 * meeting or start a new one, and whether local media survives onStop.
 */
package com.selveno.bdrtc.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdrtc.R;
import com.selveno.bdrtc.entity.MeetingAttendItem;
import com.selveno.bdrtc.entity.MeetingItem;
import com.selveno.bdrtc.entity.MeetingMember;
import com.selveno.bdrtc.view.MeetingBottomSheet;
import com.selveno.bdrtc.view.MeetingDialingView;
import com.selveno.bdrtc.view.MeetingPrepareView;
import com.selveno.bdrtc.view.MeetingStartView;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.loading.DealingView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.net.ApiConfig;
import app.dialog2.MessageDialog;
import app.crypto.GsonHolder;
import app.meeting3.MeetingAttendanceManager;
import app.meeting3.MeetingInviteManager;
import app.meeting3.MeetingMemberLoader;
import app.meeting3.OaWebSocketManager;
import permission.PermissionHelper;
import app.rtc2.RtcManager;
import app.meeting.MeetingCallManager;
import settings.AppSettingsUtil;
import toast.ToastUtil;
import app.theme.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class MeetingCreateActivity extends NeedLoginActivity {

    /** 启动类型。 */
    public static String EXTRA_START_TYPE = "startType";
    /** 会议号参数（用于加入/邀请）。 */
    public static String EXTRA_MEETING_ID = "meetingId";
    /** 会议标题参数。 */
    public static String EXTRA_MEETING_TITLE = "meeting_title";
    /** 会议成员列表参数。 */
    public static String EXTRA_MEETING_MEMBERS = "meeting_members";
    /**
     * Boolean extra read by start types 3 and 5. It is kept in codeInviteFlag and passed as the
     * last argument of every MeetingInviteManager.invite call.
     */
    public static String EXTRA_CODE_INVITE = "codeInvite";
    /**
     * Inviter name and photo are read only for start type 1 and handed to the ringing view.
     */
    public static String EXTRA_INVITER_NAME = "inviterName";
    public static String EXTRA_INVITER_PHOTO = "inviterPhoto";
    /**
     * These three flags are read only by start type 4, and each defaults to true when the extra is
     * absent.
     */
    public static String EXTRA_OPEN_MAC = "openMac";
    public static String EXTRA_OPEN_CAMERA = "openCamera";
    public static String EXTRA_OPEN_OUT_VOICE = "openOutVoice";

    public final String className = MeetingCreateActivity.class.getName();

    public FrameLayout previewContainer;
    public MeetingPrepareView prepareView;
    public MeetingDialingView dialingView;
    public MeetingStartView startView;
    /**
     * The no-argument Handler posts to the thread that built the activity. The delayed refresh
     * posted here is removed in onDestroy.
     */
    public final Handler startHandler = new Handler();
    /**
     * Loads members for whatever meetingId holds when it runs. onMembersLoaded then either joins
     * the channel or refreshes the running meeting, depending on inMeeting.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            meetingInfoLoader.loadMembers(meetingId);
        }
    };
    public MeetingBottomSheet menuSheet;

    public MeetingInviteManager meetingCreator;
    public MeetingAttendanceManager meetingJoiner;
    public MeetingMemberLoader meetingInfoLoader;
    public RtcManager rtcManager;
    public OaWebSocketManager signalClient;
    /**
     * Repeats the keep-alive ping. It is first posted from onOpen and cancelled in
     * cleanupSignaling.
     */
    public final Handler pingHandler = new Handler();
    public final Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            // A failed send is treated as a dead connection, so the socket is torn down and
            // rebuilt. The next ping is then scheduled only when onOpen fires again; a successful
            // send schedules the next ping 30 000 ms later.
            if (!signalClient.send("ping")) {
                cleanupSignaling();
                initSignalClient();
            } else {
                pingHandler.postDelayed(this, 30 * 1000);
            }
        }
    };

    /**
     * Values 0 (create with preview), 1 (invited, ringing), 2 (join) and 3 (create with members)
     * come from the static starters; handleIntent also handles 4 and 5. Defaults to 0 when the
     * extra is missing.
     */
    public int startType;
    public boolean codeInviteFlag = false;
    public String meetingTitle;
    public MeetingBottomSheet inviteSheet;
    public String inviterName;
    public String inviterPhoto;
    public String currentUserId;
    /**
     * Holds the user id strings returned by the invite page. Entries are cast to String when read
     * in onActivityResult.
     */
    public ArrayList selectedUserIds;
    public DealingView dealingView;
    public String meetingId;
    public MeetingItem meetingItem;
    /**
     * Set only by showMeetingView and cleared by endMeeting. It switches the invite and member
     * callbacks between starting and updating, lets endMeeting do anything at all, and makes the
     * back key open the end sheet.
     */
    public boolean inMeeting = false;
    /**
     * True from launching the invite page until its result arrives, so onStop leaves camera and
     * microphone running meanwhile.
     */
    public boolean invitePending = false;
    /**
     * Filled by getPermission according to SDK level, then checked again in onPermissionResult.
     */
    public String[] permissions;
    public String permissionRationale = "视频会议需要您的摄像头、发现附近设备、存储读写、电话状态权限";

    /**
     * Start type 0. Unlike startJoin and startInvited, it adds no FLAG_ACTIVITY_NEW_TASK, even
     * when the context is not an Activity.
     */
    public static void startCreate(Context context) {
        Intent intent = new Intent(context, MeetingCreateActivity.class);
        intent.putExtra(EXTRA_START_TYPE, 0);
        context.startActivity(intent);
    }

    public static void startJoin(Context context, String meetingId) {
        Intent intent = new Intent(context, MeetingCreateActivity.class);
        intent.putExtra(EXTRA_START_TYPE, 2);
        intent.putExtra(EXTRA_MEETING_ID, meetingId);
        // A context that is not an Activity has no task to launch into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startInvited(Context context, String meetingId, String inviterName, String inviterPhoto) {
        Intent intent = new Intent(context, MeetingCreateActivity.class);
        intent.putExtra(EXTRA_START_TYPE, 1);
        intent.putExtra(EXTRA_MEETING_ID, meetingId);
        intent.putExtra(EXTRA_INVITER_NAME, inviterName);
        intent.putExtra(EXTRA_INVITER_PHOTO, inviterPhoto);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The members list must hold Parcelable MeetingMember objects, because handleIntent case 3
     * reads it back with getParcelableArrayListExtra.
     */
    public static void startWithMembers(Context context, String title, ArrayList members, boolean codeInvite) {
        Intent intent = new Intent(context, MeetingCreateActivity.class);
        intent.putExtra(EXTRA_START_TYPE, 3);
        intent.putExtra(EXTRA_MEETING_TITLE, title);
        intent.putParcelableArrayListExtra(EXTRA_MEETING_MEMBERS, members);
        intent.putExtra(EXTRA_CODE_INVITE, codeInvite);
        context.startActivity(intent);
    }

    /**
     * Registers the view listeners, then builds fresh controllers. It runs from initData and again
     * on every new intent, replacing the previous controllers each time.
     */
    private void init() {
        initViewListeners();
        initControllers();
    }

    /**
     * Needs prepareView and startView already bound by initView.
     */
    public final void initViewListeners() {

        prepareView.setListener(new MeetingPrepareView.MeetingPrepareListener() {
            @Override
            public void close() {
                finish();
            }

            @Override
            public void onVideoToggle(boolean enabled) {
                rtcManager.setCameraEnabled(enabled);
            }

            @Override
            public void onMacToggle(boolean enabled) {
                rtcManager.setPreSetMac(enabled);
            }

            // Only stores the title and flag and opens the invite page. The meeting itself is
            // created when that page returns, in onActivityResult.
            @Override
            public void onStart(String title, boolean codeInvite) {
                meetingTitle = title;
                invitePending = true;
                codeInviteFlag = codeInvite;
                MeetingInviteActivity.startInvite(MeetingCreateActivity.this, rtcManager.getUserIds());
            }

            @Override
            public void onCameraReverse() {
                rtcManager.switchCamera();
            }
        });

        startView.setListener(new MeetingStartView.MeetingStartListener() {
            @Override
            public void onLeaveMeeting() {
                if (meetingItem.getNumJoin() == 1) {
                    showInviteMenu();
                } else {
                    openInviteActivity();
                }
            }

            @Override
            public void onEndMeeting() {
                showEndMeetingSheet();
            }
        });
    }

    /**
     * Builds the three controllers whose callbacks drive the join sequence. Invite or attendance
     * leads to applyMeetingItem, which leads to a member load, which leads to joinChannel.
     */
    private void initControllers() {
        meetingCreator = new MeetingInviteManager(this, new MeetingInviteManager.InviteCallback() {
            @Override
            public void onInvited(MeetingItem meetingItem) {
                // Inside a running meeting an invite only adds people, so the member list is
                // reloaded. Before that point, the returned item starts the meeting.
                if (inMeeting) {
                    ToastUtil.show("邀请已发出");
                    meetingInfoLoader.loadMembers(meetingId);
                } else {
                    if (dealingView != null) dealingView.setDealingText("正在启动会议...");
                    applyMeetingItem(meetingItem);
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);

            }

        });
        meetingJoiner = new MeetingAttendanceManager(this, new MeetingAttendanceManager.AttendanceCallback() {
            @Override
            public void onAttendanceLoaded(MeetingAttendItem meetingAttendItem, int channel) {
                // Only channel 1, the value passed when entering, builds the meeting. Other
                // channels, such as the 2 sent on leaving, are ignored here.
                if (channel == 1) {
                    MeetingItem meetingItem = new MeetingItem(meetingAttendItem);
                    // A title already chosen locally overrides the one from the attendance record.
                    if (!TextUtils.isEmpty(meetingTitle)) {
                        meetingItem.setTitle(meetingTitle);
                    }
                    applyMeetingItem(meetingItem);
                    meetingJoiner.updateAttendance(meetingId, currentUserId);
                }
            }

            @Override
            public void finish() {

            }

            @Override
            public void error(int code, String msg) {
                // Code 500 shows a dialog that keeps the screen open until the user taps Exit. Any
                // other error shows a toast and closes immediately.
                if (code == 500) {
                    showExitDialog(msg);
                } else {
                    ToastUtil.show(msg);
                    MeetingCreateActivity.this.finish();
                }
            }

        });
        meetingInfoLoader = new MeetingMemberLoader(this, new MeetingMemberLoader.MembersCallback() {
            @Override
            public void onMembersLoaded(List users) {
                //获取参会人员成功
                if (inMeeting) {
                    // In a running meeting the channel is already joined, so new users are only
                    // merged and the state redrawn.
                    rtcManager.addUsers(users);
                    startView.refreshMeetingState();
                } else {
                    // For joined or invited starts, the microphone preset follows the meeting's
                    // muteType, where null or 0 means on. Start type 0 keeps the choice made with
                    // the prepare view's mic toggle.
                    if (startType != 0) {
                        rtcManager.setPreSetMac(meetingItem.getMuteType() == null || meetingItem.getMuteType() == 0);
                    }
                    // Only an allMuteType of exactly 1 mutes everyone; null or 0 yields false.
                    boolean allMute = meetingItem.getAllMuteType() != null && meetingItem.getAllMuteType() == 1;
                    rtcManager.setMeetingMute(allMute);
                    // The microphone is allowed when adminMuteType is null or 0, and blocked for
                    // any other value.
                    boolean adminMute = meetingItem.getAdminMuteType() == null || meetingItem.getAdminMuteType() == 0;
                    rtcManager.setMicAllowed(adminMute);
                    rtcManager.setUsers(users);
                    // showMeetingView sets inMeeting. Every later member load, such as one
                    // triggered by signalling events, therefore takes the merge branch instead of
                    // joining again.
                    showMeetingView();
                    rtcManager.joinChannel(meetingItem.getMsg(), currentUserId, meetingId);
                    if (dealingView != null) {
                        dealingView.dismiss();
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

        });
    }

    /**
     * Reuses the singleton if one is already held, then connects and attaches its listener.
     */
    private void connectSignaling() {
        if (null == signalClient) {
            signalClient = OaWebSocketManager.getInstance(this);
        }
        signalClient.connect();
        signalClient.attachListener();
    }

    /**
     * The singleton is initialised and given its listener only once, but handleIntent runs on
     * every call. It is reached only after permissions are granted.
     */
    public final void initRtcManager() {
        if (null == rtcManager) {
            rtcManager = RtcManager.getInstance();
            rtcManager.init(this);
            rtcManager.setListener(new RtcManager.RtcListener() {
                @Override
                public void onInviteStateChanged() {
                    startView.refreshLayout();
                }

                @Override
                public void onSelfStateChanged(String localUserId) {
                    startView.setUserInfo(localUserId);
                }

                @Override
                public void onLookChanged(String remoteUserId) {
                    startView.selectPage(remoteUserId);
                }

                @Override
                public void onSpeakerChanged(String userId) {
                    startView.setSpeaker(userId);
                }

                @Override
                public void onSpeakingChanged(List volumeInfo) {
                    startView.setVolume(volumeInfo);
                }

                @Override
                public void onUsersSorted() {
                    startView.refreshBottomView();
                }

                @Override
                public void onMemberOnlineChanged(String userId, String userName, boolean isOnline) {
                    if (isOnline) {
                        startView.setUserStatus(userId);
                    } else {
                        startView.setUserView(userId);
                        startView.refreshLayout();
                    }
                    startView.updateOnlineCount();
                }

                @Override
                public void onUnknownRemoteOnline() {
                    meetingInfoLoader.loadMembers(meetingId);
                }

                @Override
                public void onVideoStateChanged(String userId) {
                    startView.setUserView(userId);
                }

                @Override
                public void onToast(String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void remove(String userId) {
                    // A null id is ignored. Removal of the current user goes through
                    // showExitDialog, which leaves without reporting attendance, while removal of
                    // anyone else only redraws.
                    if (userId == null) return;
                    if (userId.equals(currentUserId)) {
                        showExitDialog("您已被移出会议");
                    } else {
                        startView.refreshMeetingState();
                    }
                }
            });
        }
        handleIntent();
    }

    /**
     * Always re-fetches the singleton and replaces its callback before connecting. It is called at
     * the end of handleIntent and again after a failed ping or a connection failure.
     */
    public final void initSignalClient() {
        signalClient = OaWebSocketManager.getInstance(this);
        signalClient.setCallback(new OaWebSocketManager.SocketCallback() {
            @Override
            public void onOpen() {
                // The first ping goes out 30 s after the socket opens; pingRunnable reschedules
                // itself from then on.
                pingHandler.postDelayed(pingRunnable, 30 * 1000);
            }

            @Override
            public void onMessage(String msg) {
                try {
                    // Null messages and "pong" replies are skipped. Every other message must be
                    // JSON with an int "code" and a "data" part, and each case ignores events for
                    // a different meetingId.
                    if (null != msg && !"pong".equals(msg)) {
                        JSONObject object = new JSONObject(msg);
                        Gson g = GsonHolder.getInstance().getGson();
                        int eventCode = object.getInt("code");
                        switch (eventCode) {
                            // Reads the "users" JSON string into MeetingMember objects and marks
                            // them as pending invites in the RTC manager.
                            case 996169: {
                                JSONObject dataObj = object.getJSONObject("data");
                                String id = dataObj.getString("meetingId");
                                if (meetingId.equals(id)) {
                                    List<MeetingMember> list = g.fromJson(dataObj.getString("users"), new TypeToken<List<MeetingMember>>() {
                                    }.getType());
                                    // RTC and view changes are posted to a Handler on the main
                                    // looper, so they run on the UI thread whichever thread
                                    // delivers the socket message.
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            rtcManager.markInvitesPending(list);
                                        }
                                    });
                                }
                                break;
                            }
                            // Runs endMeeting(true, false): the host also ends the meeting on the
                            // server, and everyone leaves and is sent to the finish page.
                            case 996159: {
                                MeetingItem endItem = g.fromJson(object.getString("data"), MeetingItem.class);
                                if (meetingId.equals(endItem.getId())) {
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            endMeeting(true, false);
                                        }
                                    });
                                }
                                break;
                            }
                            // Passes the event's userId to the RTC manager as the anchor.
                            case 996789: {
                                MeetingItem anchorItem = g.fromJson(object.getString("data"), MeetingItem.class);
                                if (meetingId.equals(anchorItem.getId())) {
                                    String userId = anchorItem.getUserId();
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            rtcManager.setAnchor(userId);
                                        }
                                    });
                                }
                                break;
                            }
                            // The new viewed user is stored in meetingItem at once, while the RTC
                            // switch is posted to the main thread.
                            case 996654: {
                                MeetingItem mItem = g.fromJson(object.getString("data"), MeetingItem.class);
                                if (meetingId.equals(mItem.getId())) {
                                    String userId = mItem.getNowLookUserId();
                                    meetingItem.setNowLookUserId(userId);
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            rtcManager.setLookUser(userId);
                                        }
                                    });
                                }
                                break;
                            }
                            case 996321: {
                                JSONObject micObj = object.getJSONObject("data");
                                String eMeetingId = micObj.getString("meetingId");
                                String eUserId = micObj.getString("userId");
                                int type = micObj.getInt("muteType");
                                break;
                            }
                            // allMuteType 1 mutes everyone and 0 lifts it. The toast text and
                            // setMeetingMute follow the same value, and meetingItem keeps it.
                            case 996123: {
                                MeetingItem allMuteItem = g.fromJson(object.getString("data"), MeetingItem.class);
                                if (meetingId.equals(allMuteItem.getId())) {
                                    final int allMute = allMuteItem.getAllMuteType();
                                    meetingItem.setAllMuteType(allMute);
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            ToastUtil.show(allMute == 0 ? "已取消全员静音" : "全员已静音");
                                            rtcManager.setMeetingMute(allMute == 1);
                                        }
                                    });
                                }
                                break;
                            }
                            // The return leaves onMessage entirely, so a homeowner ignores
                            // per-user mute events. For others, the event applies only when both
                            // the meeting and the target user match the current ones.
                            case 996322: {
                                MeetingMember member = rtcManager.findMemberByUserId(currentUserId);
                                if (member != null && member.getHomeowner() == 1) return;
                                JSONObject userMuteObj = object.getJSONObject("data");
                                String muteMeetingId = userMuteObj.getString("meetingId");
                                String muteUserId = userMuteObj.getString("userId");
                                int muteType = userMuteObj.getInt("muteType");
                                if (meetingId.equals(muteMeetingId) && currentUserId.equals(muteUserId)) {
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            ToastUtil.show(muteType == 0 ? "管理员已将您解除静音" : "您已被管理员静音");
                                            // muteType 0 re-allows the microphone; any other value
                                            // blocks it.
                                            rtcManager.setMicAllowed(muteType == 0);
                                        }
                                    });
                                }
                                break;
                            }
                            // Removes the named user from the RTC member set. The RTC listener's
                            // remove callback then decides between the exit dialog and a redraw.
                            case 996456: {
                                JSONObject removeObj = object.getJSONObject("data");
                                String rMeetingId = removeObj.getString("meetingId");
                                String rUserId = removeObj.getString("userId");
                                if (meetingId.equals(rMeetingId)) {
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            rtcManager.removeUser(rUserId);
                                        }
                                    });
                                }
                                break;
                            }
                            // Both codes trigger the same reload of members for this meeting.
                            case 996258:
                            case 996451: {
                                JSONObject userObj = object.getJSONObject("data");
                                String userMeetingId = userObj.getString("meetingId");
                                if (meetingId.equals(userMeetingId)) {
                                    meetingInfoLoader.loadMembers(meetingId);
                                }
                                break;
                            }
                            // status 1 maps to true for setMemberOrder; any other value maps to
                            // false.
                            case 996147: {
                                JSONObject orderObj = object.getJSONObject("data");
                                String orderMeetingId = orderObj.getString("meetingId");
                                String orderUserId = orderObj.getString("userId");
                                int status = orderObj.getInt("status");
                                if (meetingId.equals(orderMeetingId)) {
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            rtcManager.setMemberOrder(orderUserId, status == 1);
                                        }
                                    });
                                }
                                break;
                            }
                            case 996987: {
                                MeetingItem updateItem = g.fromJson(object.getString("data"), MeetingItem.class);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // Any malformed message or missing field ends up here. It is printed and
                    // dropped, and later messages are still handled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onFailure(String errorMessage) {
                // On connection failure the socket is rebuilt from scratch with a new callback.
                cleanupSignaling();
                initSignalClient();
            }
        });
        connectSignaling();
    }

    /**
     * Clears the callback before disconnecting, so this screen stops receiving events from the
     * shared singleton, and cancels any pending ping.
     */
    private void cleanupSignaling() {
        if (signalClient != null) {
            signalClient.setCallback(null);
            signalClient.disconnect();
        }
        pingHandler.removeCallbacks(pingRunnable);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reapplies local publishing after onStop may have stopped local media.
        if (rtcManager != null) rtcManager.applyLocalPublish();
    }

    @Override
    public void onStop() {
        if (rtcManager != null) {
            // 跳转邀请页面期间不停止本地媒体
            if (!invitePending) rtcManager.stopLocalMedia();
        }
        super.onStop();
    }

    /**
     * The local preview starts first for every start type; the switch then sets up views and the
     * first network step. Any type other than 0–5 only starts the preview and signalling.
     */
    public final void handleIntent() {
        rtcManager.startPreview();
        Intent intent = getIntent();

        if (intent != null) {
            startType = intent.getIntExtra(EXTRA_START_TYPE, 0);
            switch (startType) {
                // Works like case 3, but reads plain id strings and passes them on unchanged,
                // without removing the current user.
                case 5:
                    showDealingDialog("正在创建会议...");
                    meetingTitle = intent.getStringExtra(EXTRA_MEETING_TITLE);
                    codeInviteFlag = intent.getBooleanExtra(EXTRA_CODE_INVITE, false);
                    previewContainer.setVisibility(View.GONE);
                    prepareView.setVisibility(View.GONE);
                    startView.setVisibility(View.VISIBLE);
                    ArrayList inviteIds = intent.getStringArrayListExtra(EXTRA_MEETING_MEMBERS);
                    meetingCreator.invite(null, meetingTitle, inviteIds, codeInviteFlag);
                    rtcManager.setCameraEnabled(true);
                    rtcManager.setPreSetMac(true);
                    break;
                case 4:
                    showDealingDialog("正在加入会议...");
                    meetingId = intent.getStringExtra(EXTRA_MEETING_ID);
                    // Each preset defaults to true when its extra is missing.
                    boolean mac = intent.getBooleanExtra(EXTRA_OPEN_MAC, true);
                    boolean voice = intent.getBooleanExtra(EXTRA_OPEN_OUT_VOICE, true);
                    boolean camera = intent.getBooleanExtra(EXTRA_OPEN_CAMERA, true);
                    rtcManager.setPreSetMac(mac);
                    rtcManager.setCameraEnabled(camera);
                    rtcManager.setSpeakerphone(voice);
                    // Channel 1 makes onAttendanceLoaded build the meeting; applyMeetingItem then
                    // follows.
                    meetingJoiner.loadAttendance(meetingId, 1);
                    startView.setVisibility(View.VISIBLE);
                    previewContainer.setVisibility(View.GONE);
                    prepareView.setVisibility(View.GONE);
                    cancelNotification();
                    break;
                // Creates a meeting with a ready member list. For example, members [me, A, B] give
                // invite ids [A, B], since the current user is skipped by userId.
                case 3:
                    showDealingDialog("正在创建会议...");
                    meetingTitle = intent.getStringExtra(EXTRA_MEETING_TITLE);
                    codeInviteFlag = intent.getBooleanExtra(EXTRA_CODE_INVITE, false);
                    ArrayList<MeetingMember> members = intent.getParcelableArrayListExtra(EXTRA_MEETING_MEMBERS);
                    rtcManager.setUsers(members);
                    previewContainer.setVisibility(View.GONE);
                    prepareView.setVisibility(View.GONE);
                    startView.setVisibility(View.VISIBLE);
                    List<String> ids = new ArrayList<>();
                    for (MeetingMember member : members) {
                        if (member.getUserId().equals(currentUserId)) continue;
                        ids.add(member.getUserId());
                    }
                    meetingCreator.invite(null, meetingTitle, ids, codeInviteFlag);
                    rtcManager.setCameraEnabled(true);
                    rtcManager.setPreSetMac(true);
                    break;
                case 2:
                    showDealingDialog("正在加入会议...");
                    meetingId = intent.getStringExtra(EXTRA_MEETING_ID);
                    meetingJoiner.loadAttendance(meetingId, 1);
                    startView.setVisibility(View.VISIBLE);
                    previewContainer.setVisibility(View.GONE);
                    prepareView.setVisibility(View.GONE);
                    rtcManager.setCameraEnabled(true);
                    rtcManager.setPreSetMac(true);
                    cancelNotification();
                    break;
                // Nothing is loaded yet. The ringing view's onPickUp starts the join, and onHangUp
                // closes the screen.
                case 1:
                    meetingId = intent.getStringExtra(EXTRA_MEETING_ID);
                    inviterName = intent.getStringExtra(EXTRA_INVITER_NAME);
                    inviterPhoto = intent.getStringExtra(EXTRA_INVITER_PHOTO);
                    showDialingView();
                    previewContainer.setVisibility(View.GONE);
                    prepareView.setVisibility(View.GONE);
                    startView.setVisibility(View.VISIBLE);
                    rtcManager.setCameraEnabled(true);
                    rtcManager.setPreSetMac(true);
                    cancelNotification();
                    break;
                // Shows only the preview and the prepare view. No meeting id exists yet, so no
                // notification is cancelled.
                case 0:
                    startView.setVisibility(View.INVISIBLE);
                    previewContainer.setVisibility(View.VISIBLE);
                    prepareView.setVisibility(View.VISIBLE);
                    attachLocalView();
                    break;
            }
        }

        // Signalling connects for every start type, the preview included.
        initSignalClient();
    }

    /**
     * Uses meetingId.hashCode() as the notification id, so meetingId must already be set.
     */
    public final void cancelNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(meetingId.hashCode());
    }

    /**
     * A View can have only one parent, and addView throws IllegalStateException otherwise. The
     * local view is therefore detached from any earlier container first.
     */
    public final void attachLocalView() {
        View localView = rtcManager.getLocalView();
        ViewParent parent = localView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(localView);
        }
        previewContainer.addView(localView);
    }

    /**
     * Marks the meeting as running and swaps the preview for the meeting view. It also clears the
     * preview container so the local view can be shown elsewhere.
     */
    public final void showMeetingView() {
        inMeeting = true;
        prepareView.setVisibility(View.GONE);
        previewContainer.setVisibility(View.GONE);
        previewContainer.removeAllViews();
        startView.setVisibility(View.VISIBLE);
        startView.setMeetingId(meetingId);
        startView.refreshMeetingState();
        startView.setTitle(meetingItem.getTitle());
        startView.updateTimer(meetingItem.getStartTime());
    }

    /**
     * Stores the meeting and its id, then loads members after a 3000 ms delay through
     * refreshRunnable. That load completes the join in onMembersLoaded.
     */
    public final void applyMeetingItem(MeetingItem item) {
        meetingItem = item;
        meetingId = item.getId();
        cancelNotification();
        startHandler.postDelayed(refreshRunnable, 3000);
    }

    /**
     * The permission set depends on SDK level. API 33 and above asks for camera, microphone and
     * Bluetooth connect; 31–32 add storage read/write; below 31 it asks for camera, microphone and
     * storage, without Bluetooth.
     */
    private void getPermission() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
            permissionRationale = "视频会议需要您的摄像头、发现附近设备权限。";
        } else if (sdkVersion >= Build.VERSION_CODES.S) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
            permissionRationale = "视频会议需要您的摄像头、发现附近设备、存储读写权限。";
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            permissionRationale = "视频会议需要您的摄像头、存储读写权限。";
        }

        // If everything is already granted, the RTC setup starts directly, with no dialog and no
        // request.
        if (PermissionHelper.hasPermissions(permissions, this)) {
            initRtcManager();
            return;
        }

        // An explanatory dialog stays on screen during the system request and is dismissed in
        // onPermissionResult.
        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        MessageDialog dialog = MessageDialog.getInstance(this);
        dialog.setTitle(appName + "申请权限");
        dialog.setMessage(appName + permissionRationale + "拒绝或取消授权不影响使用其他服务");
        dialog.show();

        ActivityResultCallback<Map<String, Boolean>> callback =
                transferredResults -> onPermissionResult(transferredResults);
        requestPermissions(permissions, callback);
    }

    /**
     * Ignores the per-permission result map and checks the whole set again. Any permission still
     * missing leads to the settings dialog.
     */
    public final void onPermissionResult(Map<String, Boolean> result) {
        runOnUiThread(this::dismissPermissionDialog);

        if (PermissionHelper.hasPermissions(permissions, this)) {
            initRtcManager();
        } else {

            showSettingsDialog();
        }
    }

    public final void dismissPermissionDialog() {
        MessageDialog.getInstance(this).dismiss();
    }

    /**
     * Cancel closes the screen. The positive button opens app settings, and the return from there
     * is handled in onActivityResult.
     */
    public final void showSettingsDialog() {
        new MyAlertDialog.Builder(MeetingCreateActivity.this)
                .setTitle("提示")
                .setMessage(permissionRationale)
                .setPositiveButton("去设置", v -> openAppSettings(v))
                .setNegativeButton("取消", new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        finish();
                    }
                })
                .create().show();
    }

    public final void openAppSettings(View v) {
        AppSettingsUtil.open(MeetingCreateActivity.this, null);
    }

    /**
     * The ringing view is built once and reused. Picking up shows the progress dialog, loads
     * attendance on channel 1 and dismisses the ringing view.
     */
    public final void showDialingView() {
        if (null == dialingView) {
            dialingView = new MeetingDialingView(this);
            dialingView.setListener(new MeetingDialingView.DialingActionListener() {
                @Override
                public void onPickUp() {
                    showDealingDialog("正在加入会议...");
                    meetingJoiner.loadAttendance(meetingId, 1);
                    dialingView.dismiss();
                }

                @Override
                public void onHangUp() {
                    finish();
                }
            });
        }
        dialingView.setInviter(inviterName, inviterPhoto);
        dialingView.show();
    }

    /**
     * Reuses a single progress dialog and only changes its text.
     */
    private void showDealingDialog(String text) {
        if (null == dealingView) {
            dealingView = new DealingView(this);
        }
        dealingView.setDealingText(text);
        dealingView.show();
    }

    /**
     * Action 1 leaves the channel and then closes the screen. Action 2 ends for everyone, and
     * endMeeting then finishes the screen itself after opening the finish page.
     */
    public final void onMenuAction(int action) {
        switch (action) {
            case 1:
                endMeeting(false, false);
                finish();
                break;
            case 2:
                endMeeting(true, false);
                break;
        }
    }

    /**
     * Items are rebuilt on every show, but the sheet and its listener are created once. A
     * homeowner with 3 online gets both Leave and End; a homeowner alone gets only End; a
     * non-homeowner always gets only Leave.
     */
    public final void showEndMeetingSheet() {
        if (menuSheet == null) {
            menuSheet = new MeetingBottomSheet(this);
            menuSheet.setListener(action -> onMenuAction(action));
        }
        int onlineCount = startView.getCount();
        String title;
        List<MeetingBottomSheet.SelectItem> items = new ArrayList<>();
        if (rtcManager.isSelfHomeowner()) {
            if (onlineCount > 1) items.add(new MeetingBottomSheet.SelectItem(1, "离开会议"));
            items.add(new MeetingBottomSheet.SelectItem(2, "结束会议", "#FF6363"));
            if (onlineCount > 1) {
                title = "离开会议：仅自己挂断；\n结束会议：所有参会人员将被挂断";
            } else {
                title = "是否结束当前会议？";
            }
        } else {
            items.add(new MeetingBottomSheet.SelectItem(1, "离开会议"));
            title = "是否离开当前会议？";
        }

        menuSheet.updateItems(title, items);
        menuSheet.show();

    }

    /**
     * Sets invitePending before launching, so onStop keeps local media running while the invite
     * page covers this screen.
     */
    public final void openInviteActivity() {
        invitePending = true;
        MeetingInviteActivity.startOrgInvite(this, rtcManager.getUserIds());
    }

    /**
     * The sheet and its items are built on first use only. Whether the org invite entry appears is
     * fixed by MeetingCallManager's answer at that moment.
     */
    public final void showInviteMenu() {
        if (inviteSheet == null) {
            inviteSheet = new MeetingBottomSheet(this);
            List<MeetingBottomSheet.SelectItem> items = new ArrayList<>();
            if (MeetingCallManager.getInstance().isInOrg()) {
                items.add(new MeetingBottomSheet.SelectItem(1, "组织内邀请"));
            }
            items.add(new MeetingBottomSheet.SelectItem(2, "复制会议链接"));
            inviteSheet.updateItems("邀请新成员", items);
            inviteSheet.setListener(new MeetingBottomSheet.OnItemSelectListener() {
                @Override
                public void onItemSelected(int action) {
                    switch (action) {
                        case 1:
                            openInviteActivity();
                            break;
                        case 2:
                            copyInviteLink();
                            break;
                    }
                    inviteSheet.dismiss();
                }
            });
        }
        inviteSheet.show();

    }

    /**
     * Builds the text from meetingItem's title and number and a web address based on ApiConfig's
     * URL, then places it on the clipboard as plain text.
     */
    public final void copyInviteLink() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String text = "会议名称：" + meetingItem.getTitle() + "\n会议号：" + meetingItem.getNum() + "\n会议地址：https://" + ApiConfig.getInstance().getUrl() + "/console/rtcweb/#/dashboard?join=1" + "\n" +
                "（复制该地址，打开PC端浏览器即可参与会议，推荐使用谷歌浏览器、360浏览器极速模式）";
        ClipData mClipData = ClipData.newPlainText("simple text", text);
        cm.setPrimaryClip(mClipData);
        ToastUtil.show("会议链接已复制到剪贴板");
    }

    /**
     * Does nothing unless inMeeting. endAll leaves, reports attendance on channel 2, ends the
     * meeting on the server for the host only, and opens the finish page; otherwise it just
     * leaves.
     */
    public final void endMeeting(boolean endAll, boolean isRemoved) {
        if (inMeeting) {
            if (endAll) {
                // Homeowner status is read before leaving the channel, and that value alone
                // decides whether to end the meeting on the server.
                boolean isHost = rtcManager.isSelfHomeowner();
                rtcManager.leaveChannel();
                meetingJoiner.loadAttendance(meetingId, 2);
                if (isHost) meetingJoiner.endMeeting(meetingId);
                inMeeting = false;
                List<MeetingMember> users = rtcManager.getUserList();
                String inviterName = "";
                int onlineCount = 0;
                int offlineCount = 0;
                if (users != null) {
                    for (MeetingMember member : users) {
                        // The last homeowner found supplies the name shown on the finish page; it
                        // stays empty if there is none.
                        if (member.getHomeowner() == 1) {
                            inviterName = member.getShowName();
                        }
                        // Status 0 counts as online and any other status as offline. For example,
                        // statuses 0, 0 and 1 give onlineCount 2 and offlineCount 1.
                        if (member.getStatus() == 0) {
                            onlineCount++;
                        } else {
                            offlineCount++;
                        }
                    }
                }
                // Note the argument order: offlineCount is passed before onlineCount.
                MeetingFinishActivity.start(this, meetingItem.getTitle(), inviterName, startView.getTimeLong(), offlineCount, onlineCount);
                finish();
            } else {
                // After a removal, leaving is not reported, because isRemoved skips the channel 2
                // attendance call.
                if (!isRemoved) meetingJoiner.loadAttendance(meetingId, 2);
                rtcManager.leaveChannel();
                inMeeting = false;
            }
        }
    }

    /**
     * Leaves the channel at once and then waits for the user to tap Exit before closing.
     */
    public final void showExitDialog(String msg) {
        endMeeting(false, true);
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("退出", new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        finish();
                    }
                })
                .create().show();
    }

    /**
     * Dismisses the end-meeting sheet before the screen closes.
     */
    @Override
    public void finish() {
        if (menuSheet != null) menuSheet.dismiss();
        super.finish();
    }

    /**
     * currentUserId stays null when no saved user exists. Later comparisons against it then fail
     * or never match.
     */
    @Override
    public void initData() {
        User user = UserSave.getUser(this);
        if (user != null) currentUserId = user.getId();
        selectedUserIds = new ArrayList();
        init();
    }

    /**
     * Keeps the screen on; the flag is cleared again in onDestroy.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_meeting_create);
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, R.color.transFull);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        previewContainer = findViewById(R.id.preview_container);
        prepareView = findViewById(R.id.meeting_prepare);
        startView = findViewById(R.id.meeting_start);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so handleIntent reads the new extras.
        setIntent(intent);
        if (inMeeting) {
            // Switching meetings while in one needs confirmation; cancelling keeps the current
            // meeting.
            new MyAlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否离开当前会议，进入新的会议？")
                    .setNegativeButton("取消", new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                        }
                    })
                    .setPositiveButton("确定", new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            endMeeting(false, false);
                            // init replaces the controllers. handleIntent runs only if the RTC
                            // manager was already set up, which means permissions were granted.
                            init();
                            if (rtcManager != null) handleIntent();
                        }
                    })
                    .create().show();
        } else {
            init();
            if (rtcManager != null) handleIntent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // invitePending is cleared for every result from the invite page, cancelled ones included.
        if (requestCode == MeetingInviteActivity.REQUEST_CODE) {
            invitePending = false;
            if (resultCode == RESULT_OK && data != null) {
                int actionType = data.getIntExtra("type", 0);
                selectedUserIds = data.getStringArrayListExtra("users");
                // Type 1 adds people to the current meeting, skipping the current user and anyone
                // already present. For example, selection [me, A, B] with A already in the meeting
                // invites only [B], and nothing is sent if no one is left.
                if (actionType == 1 && selectedUserIds != null) {
                    List<String> ids = new ArrayList<>();
                    List<String> members = rtcManager.getUserIds();
                    for (Object id : selectedUserIds) {
                        String userId = (String) id;
                        if (userId.equals(currentUserId)) continue;
                        if (members.contains(userId)) continue;
                        ids.add(userId);
                    }
                    if (ids.size() > 0) {
                        meetingCreator.invite(meetingId, null, ids, codeInviteFlag);
                    }
                } else if (selectedUserIds != null && selectedUserIds.size() > 1) {
                    List<String> ids = new ArrayList<>();
                    for (Object id : selectedUserIds) {
                        String userId = (String) id;
                        if (userId.equals(currentUserId)) continue;
                        ids.add(userId);
                    }
                    showDealingDialog("正在创建会议...");
                    meetingCreator.invite(null, meetingTitle, ids, codeInviteFlag);
                } else {
                    ToastUtil.show("请至少邀请自己以外的一名人员参会");
                    // This return also skips super.onActivityResult.
                    return;
                }
            }

        } else if (requestCode == AppSettingsUtil.REQUEST_CODE) {
            // Returning from app settings checks permissions again from the start.
            getPermission();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending member load, stops the timer, releases the RTC singleton and drops
        // the progress dialog. It then disconnects signalling and cancels pings.
        startHandler.removeCallbacks(refreshRunnable);
        startView.resetTimer();
        RtcManager.release();
        if (dealingView != null) {
            dealingView.dismiss();
            dealingView = null;
        }
        cleanupSignaling();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in a meeting first goes to the meeting view, for example to close its own panel. If
        // that view does not consume it, the end sheet opens, and the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && inMeeting) {
            if (startView.handleBackPressed()) return true;
            showEndMeetingSheet();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
    public void loadData() {
        // Entry point of the permission flow, which leads to initRtcManager and then handleIntent.
        getPermission();
    }
}
