/*
 * Wraps one AliRtcEngine as a process-wide singleton and keeps a member list and a userId-to-View
 * map for a video call. The constructor sets up the engine with automatic subscription off,
 * registers the SDK callbacks, adds the local member with its preview view and starts preview.
 * joinChannel must then be called to enter a channel. SDK callbacks update members and videoViews
 * on the callback thread, then post RtcListener notifications to the main looper. Local mute and
 * video switches are passed on to matching engine calls.
 */
package app.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.grid.entity.RoomMember;
import com.selveno.grid.entity.RtcMessage;
import com.selveno.grid.entity.RtcPushMessageEnd;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.GsonHolder;

/**
 * Members are looked up by two ids: getId is the key for videoViews and for removing duplicates,
 * while getRtcId holds the engine uid that SDK callbacks pass in.
 */
public class RtcManager {

    // ── 单例 ──────────────────────────────────────────────────────────────────

    public static RtcManager instance;
    /**
     * destroy sets this to null; switchCamera, joinChannel, leaveChannel, updateMicMute and the
     * other guarded calls then skip their engine work.
     */
    public AliRtcEngine engine;
    public final Context appContext;
    public final User user;
    /**
     * Starts as the stored user's id, or stays null when no user is saved; setFullId can replace
     * it without touching user.
     */
    public String fullId;
    public final String tag = "RtcManager";

    /**
     * Makes startPreview start the engine preview at most once per instance; nothing in this class
     * resets it.
     */
    public boolean previewing = false;

    // ── 数据 ──────────────────────────────────────────────────────────────────

    /** 所有成员（包含自己） */
    public final List<RoomMember> members = new CopyOnWriteArrayList<>();

    /** 以成员 userId 为 key 的视频 View 映射 */
    public final Map<String, View> videoViews = Collections.synchronizedMap(new HashMap<>());

    // ── 发布状态 ──────────────────────────────────────────────────────────────

    /** 本地视频是否已开启（对应 SDK 发布） */
    public boolean videoEnabled = true;
    /** 会议静音状态 */
    public boolean meetingMute = false;
    /** 本地音频开关 */
    public boolean audioEnabled = true;
    /** 麦克风开关 */
    public boolean micEnabled = true;

    // ── 事件回调 ──────────────────────────────────────────────────────────────

    public RtcListener listener;

    // ── 初始化 ────────────────────────────────────────────────────────────────

    public RtcManager(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity; it is
        // also used to create render views.
        this.appContext = context.getApplicationContext();
        AliRtcEngine.setH5CompatibleMode(1);
        engine = AliRtcEngine.getInstance(appContext);
        user = UserSave.getUser(context);
        if (user != null) {
            fullId = user.getId();
        }
        engine.enableAudioVolumeIndication(500, 3, 1);
        engine.startIntelligentDenoise();
        // 初始化不自动订阅
        engine.setDefaultSubscribeAllRemoteAudioStreams(false);
        engine.setDefaultSubscribeAllRemoteVideoStreams(false);
        // Listeners are registered before the local view is set up and preview starts, and
        // setupLocalView adds the self member, so the local user is the first entry in members.
        setupEngineListeners();
        // The listener is still null while the constructor runs, so the onMemberUpdated call
        // inside setupLocalView does not fire from here.
        setupLocalView();
        startPreview();
    }

    /**
     * Creates the singleton lazily on the first call; once an instance exists, the context
     * argument is ignored.
     */
    public static RtcManager getInstance(Context context) {
        if (instance == null) {
            instance = new RtcManager(context);
        }
        return instance;
    }

    /**
     * Destroys the engine and clears the singleton, so the next getInstance builds a fresh engine,
     * member list and local view.
     */
    public static void release() {
        if (instance == null) return;
        instance.destroy();
        instance = null;
    }

    // ── 查询接口 ──────────────────────────────────────────────────────────────

    /** 返回完整 userId */
    public String getFullId() {
        return fullId;
    }

    /** 当前成员数量（含自己） */
    public int getUserCount() {
        return members.size();
    }

    /** 返回成员列表 */
    public List<RoomMember> getUserList() {
        return members;
    }

    /** 获取指定位置的成员 */
    public RoomMember getMemberAt(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= members.size()) return null;
        return members.get(index);
    }

    /** 根据 userId 查找成员 */
    public RoomMember findMemberById(String userId) {
        for (RoomMember m : members) {
            // Compares by getId, the app-level id, not the engine uid; a null userId never
            // matches.
            if (m.getId().equals(userId)) return m;
        }
        return null;
    }

    /** 根据 rtcId 查找成员 */
    public final RoomMember findMemberByRtcId(String rtcId) {
        for (RoomMember m : members) {
            // rtcId is the receiver of equals, so it must not be null; entries whose rtcId was
            // never set here, such as the self member from setupLocalView, are matched only if it
            // is set elsewhere.
            if (rtcId.equals(m.getRtcId())) return m;
        }
        return null;
    }

    /** 获取指定 userId 的视频 View（可能为 null） */
    public View getVideoView(String userId) {
        if (userId == null) return null;
        // Returns null both for unknown users and for users whose video callbacks stored a null
        // view.
        return videoViews.get(userId);
    }

    /** 获取本地视频 View */
    public View getLocalView() {
        // Reads the view that setupLocalView stored under the local user id; after destroy clears
        // the map, this returns null.
        return videoViews.get(user.getId());
    }

    /** 本地视频是否开启 */
    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    /** 返回第一个非自己的 userId */
    public String getRemote() {
        for (RoomMember m : members) {
            // Iteration follows insertion order, so this is the earliest-added remote member; with
            // only the local member present it returns null.
            if (!m.getId().equals(user.getId())) return m.getId();
        }
        return null;
    }

    /** 返回在线人数（status == 2） */
    public int getOnlineNum() {
        int count = 0;
        for (RoomMember m : members) {
            // Remote members created from RTC notifications get status 2 in this class; the self
            // entry is counted only if its status is set to 2 elsewhere.
            if (m.getStatus() == 2) count++;
        }
        return count;
    }

    /** 本地音频是否开启（两个开关均开启） */
    public boolean isLocalAudioOn() {
        // Turning off either switch mutes the mic: audioEnabled true with micEnabled false gives
        // false, and updateMicMute then mutes.
        return audioEnabled && micEnabled;
    }

    /** 指定 userId 在成员列表中的位置，若不存在返回 -1 */
    public int indexOfMember(String userId) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getId().equals(userId)) return i;
        }
        return -1;
    }

    // ── 控制接口 ──────────────────────────────────────────────────────────────

    /** 静音/取消静音指定用户 */
    public void setMemberMuted(String userId, boolean muted) {
        RoomMember member = findMemberById(userId);
        if (member != null) {
            // Both fields use 1 for unmuted and 0 for muted. setMemberMuted(id, true) stores 0 in
            // each and, for the local user, calls setMicEnabled(false), so updateMicMute mutes the
            // mic.
            member.setMuteType(!muted ? 1 : 0);
            member.setAdminMuteType(!muted ? 1 : 0);

            if (member.getId().equals(user.getId())) {
                // For the local member, the mic is enabled when muted is false. This
                // goes through updateMicMute.
                setMicEnabled(!muted);
            }
        }

        // The listener is notified even when no member matched userId.
        if (listener != null) {
            listener.onMemberMuted(userId);
        }
    }

    /** 开关本地视频（视频采集和发布一起开关） */
    public void setLocalVideoEnabled(boolean enabled) {
        // Capture, publish and camera mute are switched together, so disabling stops both local
        // capture and the published stream.
        if (engine != null) {
            //是否采集
            engine.enableLocalVideo(enabled);
            //是否发布
            engine.publishLocalVideoStream(enabled);
            engine.muteLocalCamera(!enabled,AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth);
        }
        // videoEnabled is updated even when there is no engine, so the flag and the self member
        // always reflect the last request.
        videoEnabled = enabled;

        // The self member is found by the local user id, the id setupLocalView inserted it under.
        RoomMember self = findMemberById(user.getId());
        self.setVideoEnable(enabled);

        if (listener != null) {
            listener.onMemberUpdated(self);
        }
    }

    /** 关闭所有远端媒体流订阅 */
    public void unsubscribeAllRemote() {
        if (engine == null) return;
        // Stops all remote audio and video subscriptions; destroy calls this before it destroys
        // the engine.
        engine.subscribeAllRemoteAudioStreams(false);
        engine.subscribeAllRemoteVideoStreams(false);
    }

    public void switchCamera() {
        if (engine == null) return;
        engine.switchCamera();
    }


    /**
     * Reports a local hang-up with a null channel, unlike onRoomEnded, which passes the room id;
     * the call runs on the caller's thread.
     */
    public void notifyHangUp() {
        if (listener != null) {
            listener.onCallEnded(null,"已挂断");
        }
    }

    public void onRoomEnded(RtcPushMessageEnd message) {

        // Live message type 10011 selects the removed-from-room tip; any other type gives the
        // generic call-ended tip.
        String tip = "10011".equals(message.getLiveMsgType()) ? "您已被移出房间" : "连线已结束";

        // Posted to the main looper, so a push message handled on a background thread still
        // reaches the listener on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {

            if (listener != null) {
                listener.onCallEnded(message.getRoomId(), tip);
            }
        });
    }

    /**
     * Unsubscribes before destroying the engine, then nulls engine so later calls are skipped;
     * members is left unchanged.
     */
    public void destroy() {
        if (engine != null) {
            unsubscribeAllRemote();
            engine.destroy();
            engine = null;
        }
        videoViews.clear();
    }

    public void setFullId(String fullId) {
        this.fullId = fullId;
    }

    public void setListener(RtcListener listener) {
        this.listener = listener;
    }

    public void setMeetingMute(boolean meetingMute) {
        this.meetingMute = meetingMute;
    }

    /**
     * Both setters recompute the mic state through updateMicMute, so the engine gets the combined
     * audioEnabled and micEnabled value.
     */
    public void setAudioEnabled(boolean enabled) {
        this.audioEnabled = enabled;
        updateMicMute();
    }

    public void setMicEnabled(boolean enabled) {
        this.micEnabled = enabled;
        updateMicMute();
    }

    public final void updateMicMute() {
        if (engine != null) {
            // The mute flag is the inverse of isLocalAudioOn and covers all audio; with no engine,
            // only the flags change and nothing is sent.
            engine.muteLocalMic(!isLocalAudioOn(), AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAllAudioMode);
        }
    }

    // ── 内部方法 ──────────────────────────────────────────────────────────────

    /**
     * 设置 RTC 引擎事件监听器和 AudioVolume 观察者。
     * 在初始化阶段调用一次。
     */
    public final void setupEngineListeners() {
        // These callbacks arrive on an SDK thread; listener calls are posted to the main looper,
        // while member, map and engine calls run directly.
        engine.setRtcEngineEventListener(new AliRtcEngineEventListener() {

            @Override
            public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
                // A non-zero result ends the handler with no toast and no subscriptions.
                if (result != 0) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        listener.onToast("已连线");
                    }
                });
                // The constructor turned default subscription off, so remote streams are
                // subscribed only after a successful join.
                engine.subscribeAllRemoteAudioStreams(true);
                engine.subscribeAllRemoteVideoStreams(true);

                // Picks up users who were already in the channel before the join; the id check in
                // addMember keeps them from being added twice if an online notification for them
                // also arrives.
                getRemoteUsers();
            }

            @Override
            public void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats) {}

            @Override
            public void onOccurError(int error, String msg) {}

            @Override
            public void onConnectionLost() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) listener.onToast("连接丢失，请检查网络");
                });
            }

            @Override
            public void onConnectionRecovery() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) listener.onToast("连接已恢复");
                });
            }

            @Override
            public void onAudioPublishStateChanged(AliRtcEngine.AliRtcPublishState oldState, AliRtcEngine.AliRtcPublishState newState, int elapseSinceLastState, String channel) {
                newState.name();
            }

            @Override
            public void onVideoPublishStateChanged(AliRtcEngine.AliRtcPublishState oldState, AliRtcEngine.AliRtcPublishState newState, int elapseSinceLastState, String channel) {
                newState.name();
            }
        });

        engine.setRtcEngineNotify(new AliRtcEngineNotify() {

            @Override
            public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
                // Unknown uids are ignored; a member must first be added by the online
                // notification or by getRemoteUsers.
                RoomMember member = findMemberByRtcId(uid);
                if (member == null) {
                    return;
                }
                // A null view, from an unsupported track or missing user info, is stored as is and
                // marks the member's video as disabled.
                View remoteView = createRemoteView(uid, videoTrack);
                videoViews.put(member.getId(), remoteView);
                member.setVideoEnable(remoteView != null);
                new Handler(Looper.getMainLooper()).post(() -> {

                    if (listener != null) {
                        listener.onMemberUpdated(member);
                    }
                });
            }

            @Override
            public void onRemoteUserOnLineNotify(String uid, int elapsed) {
                AliRtcRemoteUserInfo userInfo = engine.getUserInfo(uid);
                if (userInfo == null) {
                    return;
                }

                String displayName = userInfo.getDisplayName();
                RoomMember member;
                // Display names made by joinChannel have the form userid,model. For "42,deviceA"
                // the parts "42" and "deviceA" go to RoomMember, and extra parts after a second
                // comma are dropped. A name without a comma gets the fixed label 指挥中心 as its
                // second value.
                if (displayName.contains(",")) {
                    String[] split = displayName.split(",", -1);
                    member = new RoomMember(split[0], split[1]);
                } else {
                    member = new RoomMember(displayName, "指挥中心");
                }
                member.setRtcId(uid);
                member.setStatus(2);


                // Streams are subscribed and the listener told only when the member is new, so a
                // repeat notification for the same id changes nothing and the entry keeps its
                // first rtcId.
                if (addMember(member)) {
                    engine.subscribeRemoteAudioStream(uid, true);
                    engine.subscribeRemoteVideoStream(uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera, true);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (listener != null) {
                            listener.onMemberOnlineChanged(member.getId(), member.getName(), true);
                        }
                    });
                }

            }

            @Override
            public void onRemoteUserOffLineNotify(String uid, AliRtcEngine.AliRtcUserOfflineReason reason) {
                RoomMember member = findMemberByRtcId(uid);
                if (member == null) {
                    return;
                }
                // The member and its view are removed before the main-thread notification, so the
                // listener already sees a list without it.
                members.remove(member);
                videoViews.remove(member.getId());
                new Handler(Looper.getMainLooper()).post(() -> {

                    if (listener != null) {
                        listener.onMemberOnlineChanged(member.getId(), member.getName(), false);
                    }
                });
            }

            @Override
            public void onRemoteVideoChanged(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcVideoState videoState, AliRtcEngine.AliRtcVideoReason videoReason) {
                RoomMember member = findMemberByRtcId(uid);
                if (member == null) {
                    return;
                }
                // videoState and videoReason are not consulted; the view is recreated for the
                // reported track on each change.
                View remoteView = createRemoteView(uid, videoTrack);
                videoViews.put(member.getId(), remoteView);

                member.setVideoEnable(remoteView != null);

                new Handler(Looper.getMainLooper()).post(() -> {

                    if (listener != null) {
                        listener.onMemberUpdated(member);
                    }
                });
            }

            @Override
            public void onUserVideoMuted(String uid, boolean isMute) {
                RoomMember member = findMemberByRtcId(uid);
                if (member == null) {
                    return;
                }
                // Muting stores a null view rather than removing the key, so getVideoView returns
                // null while the member stays listed; unmuting rebuilds a camera-track view.
                if (isMute) {
                    videoViews.put(member.getId(), null);
                } else {
                    View remoteView = createRemoteView(uid,
                            AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    videoViews.put(member.getId(), remoteView);
                }
                member.setVideoEnable(!isMute);
                new Handler(Looper.getMainLooper()).post(() -> {

                    if (listener != null) {
                        listener.onMemberUpdated(member);
                    }
                });
            }

            @Override
            public void onUserAudioMuted(String uid, boolean isMute) {

                RoomMember member = findMemberByRtcId(uid);
                if (member == null) {
                    return;
                }
                // setMemberMuted is posted so its listener call runs on the main thread; for a
                // remote member it changes only that member's mute fields, not the local mic.
                new Handler(Looper.getMainLooper()).post(() -> {

                    // The flag is passed as given, so setMemberMuted receives muted = isMute.
                    setMemberMuted(member.getId(), isMute);

                });
            }

            @Override
            public void onUserVideoEnabled(String uid, boolean enabled) {
                RoomMember member = findMemberByRtcId(uid);
                if (member == null) {
                    return;
                }

                // Same handling as video mute, with the flag reversed: disabled stores a null
                // view, enabled rebuilds the camera view.
                if (!enabled) {
                    videoViews.put(member.getId(), null);
                } else {
                    View remoteView = createRemoteView(uid,
                            AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    videoViews.put(member.getId(), remoteView);
                }
                member.setVideoEnable(enabled);
                new Handler(Looper.getMainLooper()).post(() -> {

                    if (listener != null) {
                        listener.onMemberUpdated(member);
                    }
                });
            }
        });

        // 注册音量观察者
        engine.registerAudioVolumeObserver(new AliRtcEngine.AliRtcAudioVolumeObserver() {

            @Override
            public void onActiveSpeaker(String s) {
                // The user info is looked up on the SDK thread; an unknown speaker id reaches the
                // listener as null.
                AliRtcRemoteUserInfo userInfo = engine.getUserInfo(s);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener == null) {
                        return;
                    }
                    if (userInfo == null) {
                        listener.onActiveSpeaker(null);
                        return;
                    }
                    listener.onActiveSpeaker(userInfo.getDisplayName());
                });
            }
        });
    }

    /**
     * Runs right after a successful join; builds members in the same way as
     * onRemoteUserOnLineNotify and skips uids that have no user info.
     */
    private void getRemoteUsers() {
        for (String rtcId : engine.getOnlineRemoteUsers()) {

            AliRtcRemoteUserInfo userInfo = engine.getUserInfo(rtcId);
            if (userInfo == null) {
                continue;
            }

            String displayName = userInfo.getDisplayName();

            RoomMember member;
            if (displayName.contains(",")) {
                String[] split = displayName.split(",", -1);
                member = new RoomMember(split[0], split[1]);
            } else {
                member = new RoomMember(displayName, "指挥中心");
            }

            member.setRtcId(rtcId);
            member.setStatus(2);

            if (addMember(member)) {
                engine.subscribeRemoteAudioStream(rtcId, true);
                engine.subscribeRemoteVideoStream(rtcId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera, true);

                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        listener.onMemberOnlineChanged(member.getId(), member.getName(), true);
                    }
                });
            }
        }
    }

    /** 创建远端视频 View */
    public final View createRemoteView(String rtcId, AliRtcEngine.AliRtcVideoTrack videoTrack) {
        // Returns null when the engine has no info for the uid.
        AliRtcRemoteUserInfo userInfo = engine.getUserInfo(rtcId);
        if (userInfo == null)
            return null;
        AliRtcEngine.AliRtcVideoCanvas cameraCanvas = userInfo.getCameraCanvas();
        AliRtcEngine.AliRtcVideoCanvas screenCanvas = userInfo.getScreenCanvas();

        // Camera and Both render the camera track into the camera canvas, and Screen uses the
        // screen canvas; any other track value gives null.
        if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
            AliRtcEngine.AliRtcVideoCanvas aliRtcVideoCanvas = ensureCanvas(cameraCanvas);
            engine.setRemoteViewConfig(aliRtcVideoCanvas, rtcId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            return aliRtcVideoCanvas.view;
        } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
            AliRtcEngine.AliRtcVideoCanvas aliRtcVideoCanvas = ensureCanvas(screenCanvas);
            engine.setRemoteViewConfig(aliRtcVideoCanvas, rtcId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
            return aliRtcVideoCanvas.view;
        } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
            AliRtcEngine.AliRtcVideoCanvas aliRtcVideoCanvas = ensureCanvas(cameraCanvas);
            engine.setRemoteViewConfig(aliRtcVideoCanvas, rtcId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            return aliRtcVideoCanvas.view;
        } else {
            return null;
        }

    }

    /** 确保 Canvas 和 View 已初始化 */
    public final AliRtcEngine.AliRtcVideoCanvas ensureCanvas(AliRtcEngine.AliRtcVideoCanvas canvas) {
        // An existing canvas is reused only when it already holds a view; otherwise a new
        // clip-mode TextureView canvas is built and returned, but it is not stored back into the
        // user info.
        if (canvas == null || canvas.view == null) {
            AliRtcEngine.AliRtcVideoCanvas aliRtcVideoCanvas = new AliRtcEngine.AliRtcVideoCanvas();
            aliRtcVideoCanvas.view = engine.createRenderTextureView(appContext);
            aliRtcVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip;
            return aliRtcVideoCanvas;
        }
        return canvas;
    }

    /** 添加成员，返回是否实际添加（已存在则返回 false） */
    public boolean addMember(RoomMember member) {
        // Duplicates are judged by getId only, so two uids carrying the same id share one entry.
        for (RoomMember m : members) {
            if (m.getId().equals(member.getId())) return false;
        }
        members.add(member);
        return true;
    }

    /**
     * Creates the local preview view with front-camera mirroring and adds the self member to
     * members and videoViews under the local user id.
     */
    public void setupLocalView() {
        if (engine != null) {
            TextureView videoView = engine.createRenderTextureView(appContext);
            AliRtcEngine.AliRtcVideoCanvas canvas = new AliRtcEngine.AliRtcVideoCanvas();
            canvas.view = videoView;
            canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip;
            canvas.mirrorMode = AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
            engine.setLocalViewConfig(canvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);

            RoomMember self = new RoomMember(user.getId(), user.getName());
            self.setSelf(true);
            self.setVideoEnable(videoEnabled);
            members.add(self);
            videoViews.put(user.getId(), videoView);
            if (listener != null) {
                listener.onMemberUpdated(self);
            }

        }
    }

    // ── 房间加入/离开 ──────────────────────────────────────────────────────────

    public void startPreview() {
        // Starts the engine preview once; later calls do nothing because previewing stays true.
        if (engine != null && !previewing) {
            engine.startPreview();
            previewing = true;
        }
    }

    public void joinChannel(String auth, String userid, String model, String channel) {
        if (engine == null)
            return;
        // auth must be JSON matching RtcMessage; its fields fill the auth info, while the channel
        // id comes from the argument.
        RtcMessage rtcMessage = (RtcMessage) GsonHolder.getInstance().getGson().fromJson(auth,
                RtcMessage.class);

        AliRtcAuthInfo authInfo = new AliRtcAuthInfo();
        authInfo.channelId = channel;
        authInfo.appId = rtcMessage.getAppid();
        authInfo.nonce = rtcMessage.getNonce();
        authInfo.userId = rtcMessage.getUserid();
        authInfo.token = rtcMessage.getToken();
        authInfo.timestamp = rtcMessage.getTimestamp();
        authInfo.gslb = rtcMessage.getGslb();

        // The display name is userid and model joined by a comma, the form that remote peers split
        // in onRemoteUserOnLineNotify and getRemoteUsers; the auth user id comes from the JSON
        // instead.
        engine.joinChannel(authInfo, userid + "," + model);
    }

    public void leaveChannel() {
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    // ── 回调接口 ──────────────────────────────────────────────────────────────

    /** 成员列表变化（新增/更新） */
    public interface RtcListener {
        /**
         * Called on the main looper for SDK events, but on the caller's thread from
         * setLocalVideoEnabled, setMemberMuted and setupLocalView.
         */
        void onMemberUpdated(RoomMember member);

        /** 成员上线/下线 */
        void onMemberOnlineChanged(String userId, String department, boolean online);
        /** 连线结束 */
        void onCallEnded(String channel, String reason);
        /** 成员静音状态变化 */
        void onMemberMuted(String userId);
        /** 通用 toast 提示 */
        void onToast(String msg);

        /**
         * Receives the speaker's display name, in the userid,model form when the peer joined
         * through joinChannel, or null when the engine has no info for the speaker.
         */
        void onActiveSpeaker(String displayName);
    }
}
