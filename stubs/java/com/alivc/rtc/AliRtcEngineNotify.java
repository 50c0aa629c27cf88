/*
 * Stand-in for AliRTC's remote-user notifications (Aliyun AliRTC SDK): an abstract class whose
 * callbacks do nothing unless overridden.
 */
package com.alivc.rtc;

public abstract class AliRtcEngineNotify {
    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
    }

    public void onRemoteUserOnLineNotify(String uid, int elapsed) {
    }

    public void onRemoteUserOffLineNotify(String uid, AliRtcEngine.AliRtcUserOfflineReason reason) {
    }

    public void onRemoteVideoChanged(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcVideoState videoState, AliRtcEngine.AliRtcVideoReason videoReason) {
    }

    public void onUserVideoMuted(String uid, boolean isMute) {
    }

    public void onUserAudioMuted(String uid, boolean isMute) {
    }

    public void onUserVideoEnabled(String uid, boolean enabled) {
    }
}
