/*
 * Stand-in for Aliyun's AliRTC engine (com.aliyun.rtc / AliVCSDK_ARTC, a native SDK not on the
 * registries). It carries no media: joinChannel / leaveChannel / publishing report to the event
 * listener on the main thread as the SDK does after the server answers; no remote user ever joins,
 * so getOnlineRemoteUsers is empty and getUserInfo null. Render views are plain TextureViews.
 */
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AliRtcEngine {

    public enum AliRtcVideoTrack {AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth}

    public enum AliRtcAudioTrack {AliRtcAudioTrackNo, AliRtcAudioTrackMic}

    public enum AliRtcMuteLocalAudioMode {AliRtcMuteAudioModeDefault, AliRtcMuteAllAudioMode, AliRtcMuteOnlyMicAudioMode}

    public enum AliRtcRenderMode {AliRtcRenderModeAuto, AliRtcRenderModeStretch, AliRtcRenderModeFill, AliRtcRenderModeClip}

    public enum AliRtcRenderMirrorMode {AliRtcRenderMirrorModeOnlyFront, AliRtcRenderMirrorModeAllEnabled, AliRtcRenderMirrorModeAllDisabled}

    public enum AliRtcPublishState {AliRtcStatsPublishIdle, AliRtcStatsNoPublish, AliRtcStatsPublishing, AliRtcStatsPublished}

    public enum AliRtcUserOfflineReason {AliRtcUserOfflineQuit, AliRtcUserOfflineDropped}

    public enum AliRtcVideoState {AliRtcVideoStateStopped, AliRtcVideoStateStarting, AliRtcVideoStateDecoding, AliRtcVideoStateFrozen}

    public enum AliRtcVideoReason {AliRtcVideoReasonInternal, AliRtcVideoReasonNetworkCongestion, AliRtcVideoReasonRemoteMuted}

    public static class AliRtcVideoCanvas {
        public View view;
        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
    }

    public static class AliRtcStats {
        public long callDuration;
    }

    public interface AliRtcAudioVolumeObserver {
        void onActiveSpeaker(String uid);
    }

    private static AliRtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AliRtcEngineEventListener listener;
    private AliRtcEngineNotify notify;
    private String channel;
    private long joinTime;
    private boolean videoPublished;
    private boolean audioPublished = true;

    public static void setH5CompatibleMode(int mode) {
    }

    /**
     * The context is ignored and only the single instance is created. The SDK uses the context to
     * set up its native engine.
     */
    public static synchronized AliRtcEngine getInstance(Context context) {
        if (instance == null) {
            instance = new AliRtcEngine();
        }
        return instance;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        this.listener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        this.notify = notify;
    }

    public void registerAudioVolumeObserver(AliRtcAudioVolumeObserver observer) {
    }

    public int enableAudioVolumeIndication(int interval, int smooth, int reportVad) {
        return 0;
    }

    public int startIntelligentDenoise() {
        return 0;
    }

    public void setDefaultSubscribeAllRemoteAudioStreams(boolean sub) {
    }

    public void setDefaultSubscribeAllRemoteVideoStreams(boolean sub) {
    }

    public int subscribeAllRemoteAudioStreams(boolean sub) {
        return 0;
    }

    public int subscribeAllRemoteVideoStreams(boolean sub) {
        return 0;
    }

    /** No remote user is ever online here, so there is nothing to subscribe. */
    public int subscribeRemoteAudioStream(String uid, boolean sub) {
        return -1;
    }

    public int subscribeRemoteVideoStream(String uid, AliRtcVideoTrack track, boolean sub) {
        return -1;
    }

    public AliRtcRemoteUserInfo getUserInfo(String uid) {
        return null;
    }

    public List<String> getOnlineRemoteUsers() {
        return new ArrayList<>();
    }

    public TextureView createRenderTextureView(Context context) {
        return new TextureView(context);
    }

    public int setLocalViewConfig(AliRtcVideoCanvas canvas, AliRtcVideoTrack track) {
        return 0;
    }

    public int setRemoteViewConfig(AliRtcVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int enableLocalVideo(boolean enable) {
        return 0;
    }

    public int publishLocalVideoStream(boolean enable) {
        if (channel != null && enable != videoPublished) {
            final AliRtcPublishState old = enable ? AliRtcPublishState.AliRtcStatsNoPublish : AliRtcPublishState.AliRtcStatsPublished;
            final AliRtcPublishState now = enable ? AliRtcPublishState.AliRtcStatsPublished : AliRtcPublishState.AliRtcStatsNoPublish;
            final String ch = channel;
            main.post(() -> {
                if (listener != null) {
                    listener.onVideoPublishStateChanged(old, now, 0, ch);
                }
            });
        }
        videoPublished = enable;
        return 0;
    }

    public int muteLocalCamera(boolean mute, AliRtcVideoTrack track) {
        return 0;
    }

    public int muteLocalMic(boolean mute, AliRtcMuteLocalAudioMode mode) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    /** Joins at once: the listener hears onJoinChannelResult(0, channel, userId, elapsed). */
    public int joinChannel(AliRtcAuthInfo info, String displayName) {
        // The displayName, appId, nonce, token, timestamp and gslb values are never read, so a
        // join succeeds whatever credentials are given. The SDK checks them with its server and
        // can report a nonzero result.
        if (info == null || info.channelId == null) {
            return -1;
        }
        channel = info.channelId;
        joinTime = System.currentTimeMillis();
        final String ch = channel;
        final String uid = info.userId;
        main.post(() -> {
            if (listener != null) {
                listener.onJoinChannelResult(0, ch, uid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final AliRtcStats stats = new AliRtcStats();
        stats.callDuration = (System.currentTimeMillis() - joinTime) / 1000;
        channel = null;
        main.post(() -> {
            if (listener != null) {
                listener.onLeaveChannelResult(0, stats);
            }
        });
        return 0;
    }

    public void destroy() {
        channel = null;
        listener = null;
        notify = null;
        synchronized (AliRtcEngine.class) {
            instance = null;
        }
    }
}
