/*
 * Stand-in for DingRTC's event listener (com.ding.rtc:dingrtc-full): an abstract class whose
 * callbacks do nothing unless overridden.
 */
package com.ding.rtc;

import java.util.List;

public abstract class DingRtcEngineEventListener {
    public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
    }

    public void onLeaveChannelResult(int result, DingRtcEngine.DingRtcStats stats) {
    }

    public void onRemoteUserOnLineNotify(String uid, int elapsed) {
    }

    public void onRemoteUserOffLineNotify(String uid, DingRtcEngine.DingRtcUserOfflineReason reason) {
    }

    public void onRemoteTrackAvailableNotify(String uid, DingRtcEngine.DingRtcAudioTrack audioTrack, DingRtcEngine.DingRtcVideoTrack videoTrack) {
    }

    public void onAudioPublishStateChanged(DingRtcEngine.DingRtcPublishState oldState, DingRtcEngine.DingRtcPublishState newState, int elapsed, String channel) {
    }

    public void onVideoPublishStateChanged(DingRtcEngine.DingRtcPublishState oldState, DingRtcEngine.DingRtcPublishState newState, int elapsed, String channel) {
    }

    public void onAudioVolumeIndication(List<DingRtcEngine.DingRtcAudioVolumeInfo> speakers) {
    }

    public void onUserAudioMuted(String uid, boolean mute) {
    }

    public void onUserVideoMuted(String uid, boolean mute, DingRtcEngine.DingRtcVideoTrack track) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionRecovery() {
    }

    public void onOccurError(int error, String message) {
    }
}
