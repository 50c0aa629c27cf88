/*
 * Keeps one shared RTC engine session for a meeting and mirrors it into a member list that the UI
 * reads through RtcListener. init must run first: it creates the engine, reads the saved user's id
 * as selfId and wires up the engine callbacks. joinChannel then enters the channel, and members
 * are loaded with setUsers or addUsers. Engine callbacks find the member for each engine user id
 * by matching the engine's display name to a member user id, track per-stream audio and video in
 * streamStates, and post listener calls to the main looper. Local publishing follows cameraEnabled
 * and shouldPublishAudio, while remote video is subscribed per member from showing and scribe
 * updates.
 */
package app.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdrtc.entity.MeetingMember;
import com.selveno.bdrtc.entity.RtcMessage2;
import com.ding.rtc.DingRtcAuthInfo;
import com.ding.rtc.DingRtcEngine;
import com.ding.rtc.DingRtcEngineEventListener;
import com.ding.rtc.DingRtcRemoteUserInfo;

import app.crypto.GsonHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A lazily created singleton. release destroys it and clears the instance, so the next getInstance
 * builds a fresh one.
 */
public class RtcManager {
    private static RtcManager instance;
    /**
     * Creates the instance on the first call, and returns the same object on later calls until
     * release.
     */
    public static RtcManager getInstance() {
        if (instance == null) {
            instance = new RtcManager();
        }
        return instance;
    }
    private Context appContext;
    /**
     * Every use checks the listener at the moment it runs, so setListener(null) also silences
     * runnables that are already posted.
     */
    private RtcListener listener;
    /**
     * Null before init and after destroy; the public methods that touch it return early or skip
     * the engine call when it is null.
     */
    private DingRtcEngine engine;
    private final String tag = "RtcManager";
    /**
     * Set once startPreview has run, so later calls do not start the preview again.
     */
    private boolean previewStarted = false;
    /**
     * Callbacks fired from engine events and from the public setters. All engine-driven ones
     * except onUnknownRemoteOnline are posted to the main looper.
     */
    public interface RtcListener {

        /**
         * @param online   true: online, false: offline
         */
        public void onMemberOnlineChanged(String userId, String showName, boolean online);


        /**
         * Receives the user id of a member whose video view should be rebuilt; it fires for the
         * local user after joining and after camera changes.
         */
        public void onVideoStateChanged(String userId);

        /**
         * Receives a user id whose mic or audio state changed; it is used for the local user and,
         * through dispatchStreamUpdate, for remote members.
         */
        public void onSelfStateChanged(String userId);


        /**
         * Fired after setMemberOrder or setAnchor has re-sorted the member list.
         */
        public void onUsersSorted();


        /**
         * Receives the user id of the loudest matched member in the last volume indication, or
         * null when none matched.
         */
        public void onSpeakerChanged(String userId);

        /**
         * Receives a copy of the user ids that had a matched entry in the last volume indication.
         */
        public void onSpeakingChanged(List speakingUserIds);
        /**
         * Fired by setLookUser with the id it gave lookType 1.
         */
        public void onLookChanged(String userId);
        public void onInviteStateChanged();


        /**
         * 有远端用户上线，但按其显示名找不到对应的成员
         */
        public void onUnknownRemoteOnline();

        public void onToast(String message);
        public void remove(String userId);
    }
    /**
     * Reused by each volume indication: it is cleared at the start, then filled with the user ids
     * of entries that matched a member.
     */
    private List speakingUserIds = new ArrayList();
    private boolean cameraEnabled = true;
    /**
     * Set by setMeetingMute; together with meetingMuteTime it lets a meeting-wide mute override
     * the local mic choice in shouldPublishAudio.
     */
    private boolean meetingMuted = false;
    /**
     * The local user's own mic choice, set by enableAudio, setPreSetMac and applyUsersState.
     */
    private boolean audioEnabled = true;
    /**
     * Whether the admin permits the local mic; a meeting mute clears it and setMicAllowed sets it
     * again.
     */
    private boolean micAllowed = true;
    /**
     * Null means no preset; otherwise it overrides the member's muteType in applyUsersState.
     */
    private Boolean preSetMic = null;
    /**
     * True between a join result and a leave result; updateShowingMembers does nothing while it is
     * false.
     */
    private boolean subscribeReady = false;
    /**
     * Millisecond timestamps that shouldPublishAudio compares to decide whether the meeting mute
     * or the later mic toggle wins.
     */
    private long meetingMuteTime = 0;
    private long micToggleTime = 0;
    /**
     * User id of the saved local user, read in init; it stays null when no user is saved.
     */
    private String selfId;
    /**
     * User id of the member shown in full view, or null when none; it gates video updates and
     * remote video subscription.
     */
    private String fullId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stream state keyed by engine user id (a member's rtc id), with an entry for the local user
     * as well; wrapped in a synchronized map.
     */
    private final Map<String, RemoteStreamState> streamStates = Collections.synchronizedMap(new HashMap<>());

    /**
     * Sorted by MeetingMember's natural order after each bulk change; setUsers, addUsers,
     * removeUser and the find methods lock on this while touching it.
     */
    private final List<MeetingMember> userList = new ArrayList<>();

    /**
     * Render view for the local camera, created in init by setupLocalVideo and reused as the local
     * user's view in stream state.
     */
    private  SurfaceView localView;

    /**
     * 初始化 DingRtcEngine
     */
    public void init(Context context) {
        // The application context is held because the singleton outlives any single activity.
        appContext = context.getApplicationContext();
        DingRtcEngine.setLogLevel(DingRtcEngine.DingRtcLogLevel.DingRtcLogLevelNone);
        engine = DingRtcEngine.create(appContext, "");
        // If no user is saved, selfId stays null and later lookups for the local member find
        // nothing.
        User user = UserSave.getUser(context);
        if (user != null) {
            selfId = user.getId();
        }
        engine.enableAudioVolumeIndication(500, 3, 1);

        DingRtcEngine.DingRtcEngineVideoDenoiseOptions options = new DingRtcEngine.DingRtcEngineVideoDenoiseOptions();
        options.mode = DingRtcEngine.DingRtcEngineVideoDenoiseMode.DingRtcEngineVideoDenoiseAuto;
        engine.setVideoDenoise(options);

        // All remote audio is subscribed up front but no remote video; video is subscribed per
        // member through subscribeMemberVideo when the member is showing.
        engine.subscribeAllRemoteAudioStreams(true);
        engine.subscribeAllRemoteVideoStreams(false);
        setupEventListener();
        // setupLocalVideo returns early without an engine, so it has to run after create.
        setupLocalVideo();
    }

    private void setupEventListener() {
        engine.setRtcEngineEventListener(new DingRtcEngineEventListener() {
            @Override
            public void onRemoteUserOffLineNotify(
                    String remoteUserId,
                    DingRtcEngine.DingRtcUserOfflineReason reason) {
                TokenStore.isDebuggable(appContext);
                // Only members already bound to this engine id, or matchable through the engine's
                // display name, are updated.
                MeetingMember member = findMemberByRtcId(remoteUserId);
                if (member == null) {
                    return;
                }
                // Status 2 marks the member offline, and re-invitable lets markInvitePending(null)
                // pick it up; the online notice sets status 1 again.
                member.setStatus(2);
                member.setReInvitable(true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onMemberOnlineChanged(member.getUserId(), member.getShowName(),false);
                        }
                    }});
            }

            @Override
            public void onAudioPublishStateChanged(
                    DingRtcEngine.DingRtcPublishState oldState,
                    DingRtcEngine.DingRtcPublishState newState,
                    int elapsed,
                    String channelId) {
                if (TokenStore.isDebuggable(appContext)) {
                    newState.name();
                }
            }

            @Override
            public void onAudioVolumeIndication(List volumes) {
                super.onAudioVolumeIndication(volumes);
                if (volumes.isEmpty()) {
                    return;
                }
                // Tracks the largest volume so far. A volume of 0 never replaces it, so an
                // all-silent list leaves the speaker null.
                int max = 0;
                String maxVolumeUserName = null;
                speakingUserIds.clear();
                for (DingRtcEngine.DingRtcAudioVolumeInfo info : (List<DingRtcEngine.DingRtcAudioVolumeInfo>) volumes) {
                    if (info.userId == null) {
                        continue;
                    }
                    // The entry with user id "0" is treated as the local user and mapped to
                    // selfId.
                    if ("0".equals(info.userId)) {
                        MeetingMember member = findMemberByUserId(selfId);
                        if (member == null) {
                            continue;
                        }
                        // Each matched entry is added to the speaking list whatever its
                        // speechState; speechState only sets the member's volume flag.
                        boolean b = info.speechState != 0;
                        member.setVolume(b);
                        speakingUserIds.add(selfId);
                    } else {
                        MeetingMember member = findMemberByRtcId(info.userId);
                        if (member == null) {
                            continue;
                        }
                        boolean b = info.speechState != 0;
                        member.setVolume(b);
                        speakingUserIds.add(member.getUserId());
                    }

                    // Example: the local entry "0" at 40 and rtc id r1 at 70 give max 70, and the
                    // speaker is r1's member user id; ties keep the earlier entry because the test
                    // is strict.
                    if (info.volume > max) {
                        max = info.volume;
                        maxVolumeUserName = "0".equals(info.userId) ? selfId : findMemberByRtcId(info.userId).getUserId();
                    }

                }
                // The value passed on is the member's user id, not its show name; a null
                // maxVolumeUserName finds no member and yields null.
                MeetingMember member = findMemberByUserId(maxVolumeUserName);
                String showName = null;
                if (member != null) {
                    showName = member.getUserId();
                }
                String finalShowName = showName;
                List speakingSnapshot = new ArrayList(speakingUserIds);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // A copy is passed, so the next indication does not change the
                            // list the listener holds.
                            listener.onSpeakingChanged(speakingSnapshot);
                        }

                        if (listener != null) {
                            listener.onSpeakerChanged(finalShowName);
                        }
                    }});
            }

            // Losing and recovering the connection only shows a toast; member and stream state are
            // left as they are.
            @Override
            public void onConnectionLost() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onToast("连接丢失，请检查网络");
                        }
                    }});
            }

            @Override
            public void onConnectionRecovery() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onToast("连接已恢复");
                        }
                    }});
            }

            @Override
            public void onRemoteUserOnLineNotify(String remoteUserId, int elapsed) {
                TokenStore.isDebuggable(appContext);
                // The engine's display name for this user is matched against member user ids, so
                // the name given at join has to be the user id for the member to be found.
                DingRtcRemoteUserInfo userInfo = engine.getUserInfo(remoteUserId);
                if (userInfo != null) {
                    MeetingMember member = findMemberByUserId(userInfo.getDisplayName());
                    if (member == null) {
                        if (listener != null) {
                            listener.onUnknownRemoteOnline();
                        }
                        return;
                    }
                    // Binding the rtc id here lets later track, mute and volume callbacks find the
                    // member directly; clearing waitAnswer ends an invite left pending by
                    // markInvitePending.
                    member.setRtcId(remoteUserId);
                    member.setStatus(1);
                    member.setWaitAnswer(0);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onMemberOnlineChanged(member.getUserId(), member.getShowName(),true);
                            }
                        }});
                }
            }

            @Override
            public void onOccurError(int error, String message) {
                TokenStore.isDebuggable(appContext);
            }

            @Override
            public void onUserAudioMuted(String userId, boolean mute) {
                super.onUserAudioMuted(userId, mute);
                TokenStore.isDebuggable(appContext);
                // A mute can arrive before the first track notification, so a blank state is
                // created and stored to hold the flag.
                RemoteStreamState state = streamStates.get(userId);
                if (state == null) {
                    state = new RemoteStreamState();
                    streamStates.put(userId, state);
                }
                // Only a flip of isAudioOn is reported; a mute change that leaves it unchanged
                // sends nothing. When no member matches, the flag is still stored but nothing is
                // sent.
                if (state.audioMuted != mute) {
                    boolean before = state.isAudioOn();
                    state.audioMuted = mute;
                    if (before != state.isAudioOn()) {
                        MeetingMember member = findMemberByRtcId(userId);
                        if (member == null) {
                            return;
                        }
                        dispatchStreamUpdate(false, true, member.getUserId());
                    }
                }
            }

            @Override
            public void onUserVideoMuted(
                    String userId,
                    boolean mute,
                    DingRtcEngine.DingRtcVideoTrack track) {
                super.onUserVideoMuted(userId, mute, track);
                TokenStore.isDebuggable(appContext);
                // Same as the audio path, but it reports a video change, which
                // dispatchStreamUpdate drops while another member is in full view.
                RemoteStreamState state = streamStates.get(userId);
                if (state == null) {
                    state = new RemoteStreamState();
                    streamStates.put(userId, state);
                }
                if (state.videoMuted != mute) {
                    boolean before = state.isVideoOn();
                    state.videoMuted = mute;
                    if (before != state.isVideoOn()) {
                        MeetingMember member = findMemberByRtcId(userId);
                        if (member == null) {
                            return;
                        }
                        dispatchStreamUpdate(true, false, member.getUserId());
                    }
                }
            }

            @Override
            public void onVideoPublishStateChanged(
                    DingRtcEngine.DingRtcPublishState oldState,
                    DingRtcEngine.DingRtcPublishState newState,
                    int elapsed,
                    String channelId) {
                if (TokenStore.isDebuggable(appContext)) {
                    newState.name();
                }
            }

            @Override
            public void onJoinChannelResult(
                    int result,
                    String channel,
                    String userId,
                    int elapsed) {
                TokenStore.isDebuggable(appContext);
                // The local entry is built on the main looper and keyed by the engine user id the
                // join reports, with its tracks and muted flags taken from the current mic and
                // camera settings.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (localView != null) {
                            boolean b = shouldPublishAudio();
                            RemoteStreamState state = new RemoteStreamState(localView,
                                    b ? DingRtcEngine.DingRtcAudioTrack.DingRtcAudioTrackMic
                                            : DingRtcEngine.DingRtcAudioTrack.DingRtcAudioTrackNo,
                                    isCameraEnabled() ? DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera
                                            : DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackNo);
                            state.videoMuted = !isCameraEnabled();
                            state.audioMuted = !b;
                            streamStates.put(userId, state);

                            if (listener != null) {
                                listener.onVideoStateChanged(selfId);
                            }
                            if (listener != null) {
                                listener.onToast("进入会议");
                            }

                        }
                    }});
                // getRemoteUsers runs right away on the calling thread and binds the rtc ids of
                // users already in the channel before subscribeReady lets updateShowingMembers
                // subscribe video.
                getRemoteUsers();
                subscribeReady = true;
            }

            @Override
            public void onLeaveChannelResult(
                    int result,
                    DingRtcEngine.DingRtcStats stats) {
                TokenStore.isDebuggable(appContext);
                // Cleared so that updateShowingMembers stops changing subscriptions after leaving.
                subscribeReady = false;
            }

            @Override
            public void onRemoteTrackAvailableNotify(
                    String userId,
                    DingRtcEngine.DingRtcAudioTrack audio,
                    DingRtcEngine.DingRtcVideoTrack video) {
                if (TokenStore.isDebuggable(appContext)) {
                    Objects.toString(video);
                    Objects.toString(audio);
                }
                MeetingMember member = findMemberByRtcId(userId);
                if (member == null) {
                    return;
                }
                boolean active = member.getUserId().equals(selfId);
                boolean audioChanged = false;
                boolean videoChanged = false;
                // hasVideo is true only for a non-local member while some other member is in full
                // view; with fullId null it is false and no video is subscribed here.
                boolean hasVideo =!active && fullId != null && !fullId.equals(member.getUserId());
                RemoteStreamState state = streamStates.get(userId);
                // First notification for this rtc id: a view is bound for the reported track and
                // both changes are reported.
                if (state == null) {

                    View view = renderRemoteView(userId, video, null);
                    state = new RemoteStreamState(view, audio, video);
                    streamStates.put(userId, state);
                    if (hasVideo && member.isShowing()) {
                        // 开始订阅视频流
                        subscribeMemberVideo(member, true,0);
                    }
                    videoChanged = true;
                    audioChanged = true;
                } else {
                    if (state.videoTrack != video) {
                        boolean before = state.isVideoOn();
                        state.videoTrack = video;
                        boolean after = state.isVideoOn();
                        // A null canvas is passed first for the new track, then renderRemoteView
                        // binds a canvas that reuses the old view where it can.
                        engine.setRemoteViewConfig(null, userId, video);
                        state.view = renderRemoteView(userId, video, state.view);
                        if (hasVideo && member.isShowing()) {
                            subscribeMemberVideo(member, true,0);
                        }

                        // While initialized is false, the first change is always reported.
                        // Example: both tracks change on such a state; the video branch sets
                        // initialized and reports video, then the audio branch reports only if
                        // isAudioOn actually flipped.
                        if (state.initialized) {
                            videoChanged = before != after;
                        } else {
                            state.initialized = true;
                            videoChanged = true;
                        }
                    }
                    if (state.audioTrack != audio) {
                        boolean before = state.isAudioOn();
                        state.audioTrack = audio;
                        boolean after = state.isAudioOn();
                        if (state.initialized) {
                            audioChanged = before != after;
                        } else {
                            state.initialized = true;
                            audioChanged = true;
                        }
                    }
                }
                if (videoChanged || audioChanged) {
                    dispatchStreamUpdate(videoChanged, audioChanged, member.getUserId());
                }
            }
        });
    }

    /**
     * Binds a crop-mode canvas, mirrored only for the front camera, to the local camera track; it
     * returns early if init has not created the engine.
     */
    private void setupLocalVideo() {
        if (engine == null) {
            return;
        }
        localView = engine.createRenderSurfaceView(appContext);

        DingRtcEngine.DingRtcVideoCanvas canvas = new DingRtcEngine.DingRtcVideoCanvas();
        canvas.view = localView;
        canvas.renderMode = DingRtcEngine.DingRtcRenderMode.DingRtcRenderModeCrop;
        canvas.mirrorMode = DingRtcEngine.DingRtcRenderMirrorMode.DingRtcRenderMirrorModeOnlyFront;
        engine.setLocalViewConfig(canvas, DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera);
    }

    /**
     * True only if the local user's member has homeowner 1; false before members are loaded.
     */
    public boolean isSelfHomeowner() {
        MeetingMember member = findMemberByUserId(selfId);
        if (member == null) {
            return false;
        }
        return member.getHomeowner() == 1;
    }

    /**
     * Takes an engine user id, and a missing state counts as inactive. Audio is active only with a
     * real track and no mute flag.
     */
    public boolean isRemoteAudioActive(String rtcId) {
        RemoteStreamState state = streamStates.get(rtcId);
        if (state == null) {
            return false;
        }

        return state.audioTrack != DingRtcEngine.DingRtcAudioTrack.DingRtcAudioTrackNo && !state.audioMuted;
    }

    public boolean isMicAllowed() {
        return micAllowed;
    }
    /**
     * Takes an engine user id and defers to the state's isVideoOn; a missing state counts as off.
     */
    public boolean isRemoteVideoActive(String rtcId) {
        RemoteStreamState state = streamStates.get(rtcId);
        if (state == null) {
            return false;
        }
        return state.isVideoOn();
    }


    /**
     * authJson is parsed into RtcMessage2 for the app id, user id and token; if any gslb servers
     * are given, only the first is used. Remote clients match displayName to member user ids.
     */
    public void joinChannel(String authJson, String displayName, String channel) {
        if (engine == null) {
            return;
        }
        RtcMessage2 message=(RtcMessage2) GsonHolder.getInstance().getGson().fromJson(authJson,RtcMessage2.class);
        DingRtcAuthInfo info = new DingRtcAuthInfo();
        info.channelId = channel;
        info.appId = message.getAppId();
        info.userId = message.getUserId();
        info.token = message.getToken();
        if (message.getGslbServer() != null && message.getGslbServer().length > 0) {
            info.gslbServer = message.getGslbServer()[0];
        }
        engine.joinChannel(info, displayName);
    }

    public void leaveChannel() {
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    /**
     * Pushes the current camera and mic decisions to the engine in one step: video capture and
     * publishing follow cameraEnabled, and audio mute and publishing follow shouldPublishAudio.
     */
    public void applyLocalPublish() {
        if (engine == null) {
            return;
        }
        boolean publishAudio = shouldPublishAudio();
        boolean publishVideo = isCameraEnabled();
        engine.enableLocalVideo(publishVideo);
        engine.publishLocalVideoStream(publishVideo);
        engine.muteLocalAudio(!publishAudio);
        engine.publishLocalAudioStream(publishAudio);
    }

    /**
     * The flag is stored even without an engine, so applyLocalPublish and the join callback pick
     * it up later.
     */
    public void setCameraEnabled(boolean enable) {
        if (engine != null) {
            engine.enableLocalVideo(enable);
            engine.publishLocalVideoStream(enable);
        }
        cameraEnabled = enable;
        MeetingMember member = findMemberByUserId(selfId);
        if (member != null) {
            // The local stream state is keyed by the local rtc id; if that state does not exist
            // yet, only the flag and the engine change.
            RemoteStreamState state = streamStates.get(member.getRtcId());
            if (state != null) {
                state.videoTrack = enable
                        ? DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera
                        : DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackNo;
                state.videoMuted = !enable;
                // The update for the local view is sent only when nobody, or the local user, is in
                // full view, and it is called directly rather than posted.
                if ((fullId == null || fullId.equals(selfId)) && listener != null) {
                    listener.onVideoStateChanged(selfId);
                }
            }
        }
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public void switchCamera() {
        if (engine == null) {
            return;
        }
        engine.switchCamera();
    }

    /**
     * Skips the call when the member's scribing flag already matches the request. A nonzero engine
     * result is retried up to three more times, four tries in all, and the flag itself is not
     * changed here.
     */
    private void subscribeMemberVideo(MeetingMember member, boolean subscribe, int retry) {
        if (member.isScribing() == subscribe) {
            return;
        }
        int result = engine.subscribeRemoteVideoStream(
                member.getRtcId(),
                DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera,
                subscribe
        );
        if (result != 0 && retry < 3) {
            subscribeMemberVideo(member, subscribe, retry + 1);
        }
    }

    /**
     * Recomputes the mic decision and pushes it to the engine and to the local stream state's
     * audio track; it does not notify the listener.
     */
    private void refreshLocalAudio() {
        boolean enable = shouldPublishAudio();
        if (engine != null) {
            engine.muteLocalAudio(!enable);
            engine.publishLocalAudioStream(enable);
        }
        MeetingMember member = findMemberByUserId(selfId);
        if (member != null) {
            RemoteStreamState state = streamStates.get(member.getRtcId());
            if (state != null) {
                state.audioTrack = enable
                        ? DingRtcEngine.DingRtcAudioTrack.DingRtcAudioTrackMic
                        : DingRtcEngine.DingRtcAudioTrack.DingRtcAudioTrackNo;
            }
        }
    }

    /**
     * A homeowner follows only their own choice. For anyone else a meeting mute wins unless the
     * mic was toggled after it. Example: a meeting mute at t=100 and then setMicAllowed(true) at
     * t=200 gives 200 > 100, so the result is audioEnabled && true.
     */
    public boolean shouldPublishAudio() {
        MeetingMember member = findMemberByUserId(selfId);
        if (member != null && member.getHomeowner() == 1) {
            return audioEnabled;
        }
        if (meetingMuted && meetingMuteTime >= micToggleTime) {
            return false;
        }
        return audioEnabled && micAllowed;
    }
    /**
     * Turns the engine's speakerphone output on or off; it is ignored before init.
     */
    public void setSpeakerphone(boolean openSpeaker) {
        if (engine != null) {
            engine.enableSpeakerphone(openSpeaker);
        }
    }

    /**
     * Sets the local mic choice, then notifies the listener directly with selfId.
     */
    public void enableAudio(boolean enable) {
        setAudioOn(enable);
        if (listener != null) {
            listener.onSelfStateChanged(selfId);
        }
    }

    private void setAudioOn(boolean enable) {
        audioEnabled = enable;
        refreshLocalAudio();
    }

    /**
     * The toggle time is recorded so that this choice can override an earlier meeting mute in
     * shouldPublishAudio.
     */
    public void setMicAllowed(boolean allowed) {
        micAllowed = allowed;
        micToggleTime = System.currentTimeMillis();
        refreshLocalAudio();
        if (listener != null) {
            listener.onSelfStateChanged(selfId);
        }
    }

    /**
     * Stops capture and publishing of both streams without touching cameraEnabled or audioEnabled,
     * so applyLocalPublish can restore them.
     */
    public void stopLocalMedia() {
        if (engine == null) {
            return;
        }
        engine.enableLocalVideo(false);
        engine.publishLocalVideoStream(false);
        engine.muteLocalAudio(true);
        engine.publishLocalAudioStream(false);
    }

    /**
     * Marks the local member and derives the mic state from it: admin mute type 0 allows the mic,
     * and mute type 0 turns it on unless preSetMic overrides.
     */
    private void applyUsersState() {
        for (MeetingMember member : userList) {
            if (member.getUserId().equals(selfId)) {
                member.setSelf(true);
                micAllowed = member.getAdminMuteType() == 0;
                boolean enable = member.getMuteType() == 0;
                audioEnabled = enable;
                if (preSetMic != null) {
                    audioEnabled = preSetMic;
                }
                // setAudioOn pushes the result to the engine before the local stream state is
                // rebuilt.
                setAudioOn(audioEnabled);
                RemoteStreamState state = new RemoteStreamState(
                        localView,
                        shouldPublishAudio() ? DingRtcEngine.DingRtcAudioTrack.DingRtcAudioTrackMic
                                : DingRtcEngine.DingRtcAudioTrack.DingRtcAudioTrackNo,
                        isCameraEnabled() ? DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera
                                : DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackNo);
                // Replaces any existing local state with one built from the values just computed.
                streamStates.put(member.getRtcId(), state);
            } else {
                member.setSelf(false);
            }
        }
    }

    /**
     * Engine users with no info, or with no member whose user id equals their display name, are
     * skipped.
     */
    private void getRemoteUsers() {
        for (String userId : engine.getOnlineRemoteUsers()) {
            DingRtcRemoteUserInfo userInfo = engine.getUserInfo(userId);
            if (userInfo == null) {
                continue;
            }
            MeetingMember member = findMemberByUserId(userInfo.getDisplayName());
            if (member != null) {
               member.setRtcId(userId);
            }
        }
    }

    /**
     * Callers pass the member's user id here. A video change takes priority, so when both change
     * and the video update is sent, only onVideoStateChanged is sent. Video updates are suppressed
     * while a different member is in full view.
     */
    private void dispatchStreamUpdate(boolean videoChanged, boolean audioChanged, String rtcId) {
        TokenStore.isDebuggable(appContext);
        // Example: with fullId "B", a change to both video and audio for "A" skips the video
        // branch, so the else branch sends onSelfStateChanged("A").
        if (videoChanged && (fullId == null || fullId.equals(rtcId))) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoStateChanged(rtcId);
                    }
                }});
        } else if (audioChanged) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSelfStateChanged(rtcId);
                    }
                }});
        }
    }

    /**
     * With null, every member marked re-invitable by an offline notice becomes waiting with the
     * current time. With an id, that member is marked whether or not it was re-invitable. In both
     * cases the listener is notified, even when nothing matched.
     */
    public void markInvitePending(String userId) {
        if (userId == null) {
            for (MeetingMember member : userList) {
                if (member.isReInvitable()) {
                    member.setWaitAnswer(1);
                    member.setReInvitable(false);
                    member.setWaitTime(System.currentTimeMillis());
                }
            }
        } else {
            MeetingMember member = findMemberByUserId(userId);
            if (member != null) {
                member.setWaitAnswer(1);
                member.setReInvitable(false);
                member.setWaitTime(System.currentTimeMillis());
            }
        }
        if (listener != null) {
            listener.onInviteStateChanged();
        }
    }

    /**
     * Marks each given member by user id, so the listener hears onInviteStateChanged once per
     * member.
     */
    public void markInvitesPending(List members) {
        for (MeetingMember member : (List<MeetingMember>) members) {
            markInvitePending(member.getUserId());
        }
    }

    /**
     * Applies a subscribe change for one remote member only if it is newer than the last one
     * recorded. Example: with the last change at 500, a call at 500 is ignored, while a call at
     * 600 is applied and 600 is stored.
     */
    public void updateMemberScribe(String userId, boolean scribing, long scribeChangeTime) {
        MeetingMember member = findMemberByUserId(userId);
        if (member != null && selfId != null && selfId.equals(member.getUserId())) {
            return;
        }
        // A member without an rtc id cannot be subscribed, so the request is dropped, not queued.
        if (member == null || member.getRtcId() == null) {
            return;
        }
        if (scribing == member.isScribing()) {
            return;
        }
        if (scribeChangeTime <= member.getScribeChangeTime()) {
            return;
        }
        // 只处理在线用户
        if(member.getStatus()!=1)return;
        member.setScribeChangeTime(scribeChangeTime);
        subscribeMemberVideo(member, scribing,0);
    }

    /**
     * Syncs remote video subscriptions to the set of members on screen, using snapshotTime like
     * updateMemberScribe's timestamp; an equal time is still applied. Members with no rtc id still
     * get showing and the time recorded, but are not subscribed.
     */
    public void updateShowingMembers(List memberIds, long snapshotTime) {
        if (engine == null || !subscribeReady) {
            return;
        }
        for (MeetingMember member : userList) {
            if (selfId.equals(member.getUserId())) {
                continue;
            }
            if (snapshotTime < member.getScribeChangeTime()) {
                continue;
            }
            //非在线用户跳过
            if(member.getStatus()!=1) {
                continue;
            }
            boolean showing = memberIds.contains(member.getUserId());
            member.setShowing(showing);
            member.setScribeChangeTime(snapshotTime);
            if (member.getRtcId() == null || member.isScribing() == showing) {
                continue;
            }
            subscribeMemberVideo(member, showing,0);
        }
    }

    /**
     * Under the lock, drops the first member with this user id and its stream state; the
     * listener's remove is called even when no member matched.
     */
    public void removeUser(String userId) {
        synchronized (this) {
            Iterator<MeetingMember> iterator = userList.listIterator();
            while (iterator.hasNext()) {
                MeetingMember member = iterator.next();
                if (member.getUserId().equals(userId)) {
                    streamStates.remove(member.getRtcId());
                    iterator.remove();
                    break;
                }
            }
        }
        if (listener != null) {
            listener.remove(userId);
        }
    }

    /**
     * Sets orders to -99 or 0 and re-sorts by MeetingMember's natural order; the sort and
     * onUsersSorted happen even when no member matched.
     */
    public void setMemberOrder(String userId, boolean top) {
        MeetingMember member = findMemberByUserId(userId);
        if (member != null) {
            member.setOrders(top ? -99 : 0);
        }
        synchronized (this) {
            Collections.sort(userList);
        }
        if (listener != null) {
            listener.onUsersSorted();
        }
    }

    /**
     * Returns the first member with homeowner 1, or null.
     */
    public MeetingMember getAnchor() {
        MeetingMember anchor = null;
        for (MeetingMember member : userList) {
            if (member.getHomeowner() == 1) {
                anchor = member;
                break;
            }
        }
        return anchor;
    }

    public String getFullId() {
        return fullId;
    }

    public View getLocalView() {
        return localView;
    }

    /**
     * Builds a fresh list of user ids in the current order.
     */
    public ArrayList<String> getUserIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (MeetingMember member : userList) {
            ids.add(member.getUserId());
        }
        return ids;
    }

    /**
     * Returns the internal list itself, so callers see later sorts and removals.
     */
    public List<MeetingMember> getUserList() {
        return userList;
    }

    /**
     * Only the matching member gets lookType 1 and all others get 0; a null or unknown id leaves
     * every member at 0.
     */
    public void setLookUser(String userId) {
        for (MeetingMember member : userList) {
            if (member.getUserId().equals(userId)) {
                member.setLookType(1);
            } else {
                member.setLookType(0);
            }
        }
        if (listener != null) {
            listener.onLookChanged(userId);
        }
    }

    /**
     * Makes one member the homeowner and clears it on the rest. The toast and onUsersSorted fire
     * only if the matched member has a non-empty show name. Audio is refreshed because homeowners
     * bypass the mute rules.
     */
    public void setAnchor(String userId) {
        String showName = "";
        for (MeetingMember member : userList) {
            if (member.getUserId().equals(userId)) {
                member.setHomeowner(1);
                showName = member.getShowName();
            } else {
                member.setHomeowner(0);
            }
        }
        synchronized (this) {
            Collections.sort(userList);
        }
        if (!TextUtils.isEmpty(showName)) {
            if (listener != null) {
                listener.onToast(showName + "被任命为管理员");
                listener.onUsersSorted();
            }
        }
        refreshLocalAudio();
    }

    /**
     * Only stores the id; it takes effect on later track, mute and camera events, not on
     * subscriptions already made.
     */
    public void setFullId(String userId) {
        fullId = userId;
    }


    public void startPreview()
    {
        if (engine == null) {
            return;
        }
        if (previewStarted)
            return;
        engine.startPreview();
        previewStarted = true;
    }
    public void setListener(RtcListener listener) {
        this.listener = listener;
    }

    /**
     * A meeting mute also clears micAllowed, and lifting it restores micAllowed; the time is
     * stored for shouldPublishAudio.
     */
    public void setMeetingMute(boolean mute) {
        meetingMuted = mute;
        micAllowed = !mute;
        meetingMuteTime = System.currentTimeMillis();
        refreshLocalAudio();
        if (listener != null) {
            listener.onSelfStateChanged(selfId);
        }
    }

    /**
     * The preset is kept so that a later setUsers applies it over the member's muteType.
     */
    public void setPreSetMac(boolean mic) {
        preSetMic = mic;
        setAudioOn(mic);
    }

    /**
     * Replaces the members, then derives the local user's state before sorting; applyUsersState
     * runs outside the lock.
     */
    public void setUsers(List<MeetingMember> users) {
        synchronized (this) {
            userList.clear();
            userList.addAll(users);
        }
        applyUsersState();
        synchronized (this) {
            Collections.sort(userList);
        }
    }

    // 只加入列表中尚未存在（按 id 判断）的成员
    public void addUsers(List members) {
        List ids = new ArrayList();
        for (MeetingMember member : userList) {
            ids.add(member.getId());
        }
        synchronized (this) {
            for (MeetingMember member : (List<MeetingMember>) members) {
                if (!ids.contains(member.getId())) {
                    userList.add(member);
                }
            }
            Collections.sort(userList);
        }
    }

    /**
     * Destroys the engine and drops all members and stream states; the listener, flags and selfId
     * are kept.
     */
    public void destroy() {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        streamStates.clear();
        userList.clear();
    }
    
    /**
     * Destroys the current instance, if any, and clears it so that getInstance creates a new one.
     */
    public static void release() {
        RtcManager manager = instance;
        if (manager == null) {
            return;
        }
        manager.destroy();
        instance = null;
    }

    /**
     * Linear search by user id; a null id matches nothing because equals is called on the member's
     * id.
     */
    public synchronized MeetingMember findMemberByUserId(String userId) {
        for (MeetingMember member : userList) {
            if (member.getUserId().equals(userId)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Tries bound rtc ids first, then falls back to the engine's display name for this rtc id and
     * binds it to the member found, so later lookups take the fast path. Needs a live engine for
     * the fallback.
     */
    private synchronized MeetingMember findMemberByRtcId(String remoteUserId) {
        for (MeetingMember member : userList) {
            if (remoteUserId.equals(member.getRtcId())) {
                return member;
            }
        }
        DingRtcRemoteUserInfo userInfo = engine.getUserInfo(remoteUserId);
        if (userInfo == null) {
            return null;
        }
        MeetingMember member = findMemberByUserId(userInfo.getDisplayName());
        if (member == null) {
            return null;
        }
        member.setRtcId(remoteUserId);
        return member;
    }

    /**
     * Position in the current sorted list, or -1 when absent.
     */
    public int indexOfUser(String userId) {
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getUserId().equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Binds a canvas for the track and returns its view: camera and both use the camera canvas,
     * and screen uses the screen canvas. Any other track, or a user the engine does not know,
     * gives null.
     */
    private View renderRemoteView(
            String rtcId,
            DingRtcEngine.DingRtcVideoTrack track,
            View view) {
        DingRtcRemoteUserInfo userInfo = engine.getUserInfo(rtcId);
        if (userInfo == null) {
            return null;
        }
        DingRtcEngine.DingRtcVideoCanvas cameraCanvas = userInfo.getCameraCanvas();
        DingRtcEngine.DingRtcVideoCanvas screenCanvas = userInfo.getScreenCanvas();
        if (track == DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera) {
            cameraCanvas = createCanvas(cameraCanvas, view);
            engine.setRemoteViewConfig(cameraCanvas, rtcId,
                    DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera);
            return cameraCanvas.view;
        } else if (track == DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackScreen) {
            screenCanvas = createCanvas(screenCanvas, view);
            engine.setRemoteViewConfig(screenCanvas, rtcId,
                    DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackScreen);
            return screenCanvas.view;
        } else if (track == DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackBoth) {
            cameraCanvas = createCanvas(cameraCanvas, view);
            engine.setRemoteViewConfig(cameraCanvas, rtcId,
                    DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera);
            return cameraCanvas.view;
        }
        return null;
    }

    /**
     * An existing canvas that has a view is reused as is; otherwise a new crop-mode canvas wraps
     * the given view or a newly created surface view.
     */
    private DingRtcEngine.DingRtcVideoCanvas createCanvas(
            DingRtcEngine.DingRtcVideoCanvas canvas,
            View view) {
        if (canvas == null || canvas.view == null) {
            DingRtcEngine.DingRtcVideoCanvas newCanvas = new DingRtcEngine.DingRtcVideoCanvas();
            if (view == null) {
                newCanvas.view = engine.createRenderSurfaceView(appContext);
            } else {
                newCanvas.view = view;
            }
            newCanvas.renderMode = DingRtcEngine.DingRtcRenderMode.DingRtcRenderModeCrop;
            return newCanvas;
        } else {
            return canvas;
        }
    }

    /**
     * Takes a member user id, maps it to the rtc id and returns the stored view; for the local
     * user that is localView.
     */
    public View getRemoteView(String rtcId) {
        MeetingMember member = findMemberByUserId(rtcId);
        if (member == null) {
            return null;
        }
        RemoteStreamState state = streamStates.get(member.getRtcId());
        if (state == null) {
            return null;
        }
        return state.view;
    }
}
