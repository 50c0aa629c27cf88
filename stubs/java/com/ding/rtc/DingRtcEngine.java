/*
 * Stand-in for Alibaba Cloud DingRTC's engine (com.ding.rtc:dingrtc-full, a native SDK not on the
 * registries). It carries no media: joinChannel / leaveChannel / publishing report to the event
 * listener on the main thread as the SDK does after the server answers; no remote user ever joins,
 * so getOnlineRemoteUsers is empty and getUserInfo null. Render views are plain SurfaceViews.
 */
package com.ding.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DingRtcEngine {

    public enum DingRtcLogLevel {DingRtcLogLevelInfo, DingRtcLogLevelNone}

    public enum DingRtcEngineVideoDenoiseMode {DingRtcEngineVideoDenoiseOff, DingRtcEngineVideoDenoiseAuto}

    public enum DingRtcRenderMode {DingRtcRenderModeAuto, DingRtcRenderModeStretch, DingRtcRenderModeFill, DingRtcRenderModeCrop}

    public enum DingRtcRenderMirrorMode {DingRtcRenderMirrorModeOnlyFront, DingRtcRenderMirrorModeAllEnabled, DingRtcRenderMirrorModeAllDisabled}

    public enum DingRtcVideoTrack {DingRtcVideoTrackNo, DingRtcVideoTrackCamera, DingRtcVideoTrackScreen, DingRtcVideoTrackBoth}

    public enum DingRtcAudioTrack {DingRtcAudioTrackNo, DingRtcAudioTrackMic}

    public enum DingRtcPublishState {DingRtcStatsPublishIdle, DingRtcStatsNoPublish, DingRtcStatsPublishing, DingRtcStatsPublished}

    public enum DingRtcUserOfflineReason {DingRtcUserOfflineQuit, DingRtcUserOfflineDropped}

    public static class DingRtcEngineVideoDenoiseOptions {
        public DingRtcEngineVideoDenoiseMode mode = DingRtcEngineVideoDenoiseMode.DingRtcEngineVideoDenoiseOff;
    }

    public static class DingRtcVideoCanvas {
        public View view;
        public DingRtcRenderMode renderMode = DingRtcRenderMode.DingRtcRenderModeAuto;
        public DingRtcRenderMirrorMode mirrorMode = DingRtcRenderMirrorMode.DingRtcRenderMirrorModeOnlyFront;
    }

    public static class DingRtcAudioVolumeInfo {
        public String userId;
        public int volume;
        public int speechState;
    }

    public static class DingRtcStats {
        public long callDuration;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private DingRtcEngineEventListener listener;
    private String channel;
    private String localUserId;
    private long joinTime;
    private boolean audioPublished;
    private boolean videoPublished;

    private DingRtcEngine(Context context) {
        this.context = context;
    }

    public static void setLogLevel(DingRtcLogLevel level) {
    }

    public static DingRtcEngine create(Context context, String extras) {
        return new DingRtcEngine(context.getApplicationContext());
    }

    public void setRtcEngineEventListener(DingRtcEngineEventListener listener) {
        this.listener = listener;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, int reportVad) {
        return 0;
    }

    public int setVideoDenoise(DingRtcEngineVideoDenoiseOptions options) {
        return 0;
    }

    public int subscribeAllRemoteAudioStreams(boolean sub) {
        return 0;
    }

    public int subscribeAllRemoteVideoStreams(boolean sub) {
        return 0;
    }

    /** No remote user is ever online here, so there is nothing to subscribe. */
    public int subscribeRemoteVideoStream(String uid, DingRtcVideoTrack track, boolean sub) {
        return -1;
    }

    public DingRtcRemoteUserInfo getUserInfo(String uid) {
        return null;
    }

    public List<String> getOnlineRemoteUsers() {
        return new ArrayList<>();
    }

    public SurfaceView createRenderSurfaceView(Context context) {
        return new SurfaceView(context);
    }

    public int setLocalViewConfig(DingRtcVideoCanvas canvas, DingRtcVideoTrack track) {
        return 0;
    }

    public int setRemoteViewConfig(DingRtcVideoCanvas canvas, String uid, DingRtcVideoTrack track) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    /** Joins at once: the listener hears onJoinChannelResult(0, channel, userId, elapsed). */
    public int joinChannel(DingRtcAuthInfo info, String displayName) {
        // Only a null info or channel id fails here; appId, token and server are not checked, so
        // any credentials join with result 0, where the SDK's server can answer with a failure
        // code.
        if (info == null || info.channelId == null) {
            return -1;
        }
        channel = info.channelId;
        localUserId = info.userId;
        joinTime = System.currentTimeMillis();
        final String ch = channel;
        final String uid = localUserId;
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
        final DingRtcStats stats = new DingRtcStats();
        stats.callDuration = (System.currentTimeMillis() - joinTime) / 1000;
        channel = null;
        main.post(() -> {
            if (listener != null) {
                listener.onLeaveChannelResult(0, stats);
            }
        });
        return 0;
    }

    public int enableLocalVideo(boolean enable) {
        return 0;
    }

    public int publishLocalVideoStream(boolean enable) {
        if (channel != null && enable != videoPublished) {
            reportPublish(false, enable);
        }
        videoPublished = enable;
        return 0;
    }

    public int publishLocalAudioStream(boolean enable) {
        if (channel != null && enable != audioPublished) {
            reportPublish(true, enable);
        }
        audioPublished = enable;
        return 0;
    }

    private void reportPublish(boolean audio, boolean enable) {
        final DingRtcPublishState old = enable ? DingRtcPublishState.DingRtcStatsNoPublish : DingRtcPublishState.DingRtcStatsPublished;
        final DingRtcPublishState now = enable ? DingRtcPublishState.DingRtcStatsPublished : DingRtcPublishState.DingRtcStatsNoPublish;
        final String ch = channel;
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (audio) {
                listener.onAudioPublishStateChanged(old, now, 0, ch);
            } else {
                listener.onVideoPublishStateChanged(old, now, 0, ch);
            }
        });
    }

    public int muteLocalAudio(boolean mute) {
        return 0;
    }

    public int enableSpeakerphone(boolean enable) {
        android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(enable);
        }
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public void destroy() {
        channel = null;
        listener = null;
    }
}
