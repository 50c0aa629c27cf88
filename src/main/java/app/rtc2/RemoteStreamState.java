package app.rtc2;

import android.view.View;

import com.ding.rtc.DingRtcEngine;

/**
 * What RtcManager knows of one rtc id's streams: the view it renders on, the tracks it offers and
 * whether it muted them. A state made before any track notice offers no track.
 */
public class RemoteStreamState {
    public View view;
    public DingRtcEngine.DingRtcAudioTrack audioTrack = DingRtcEngine.DingRtcAudioTrack.DingRtcAudioTrackNo;
    public DingRtcEngine.DingRtcVideoTrack videoTrack = DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackNo;
    public boolean audioMuted;
    public boolean videoMuted;
    public boolean initialized;

    public RemoteStreamState() {
    }

    public RemoteStreamState(View view, DingRtcEngine.DingRtcAudioTrack audioTrack, DingRtcEngine.DingRtcVideoTrack videoTrack) {
        this.view = view;
        this.audioTrack = audioTrack;
        this.videoTrack = videoTrack;
    }

    public boolean isAudioOn() {
        return audioTrack != DingRtcEngine.DingRtcAudioTrack.DingRtcAudioTrackNo && !audioMuted;
    }

    public boolean isVideoOn() {
        return videoTrack != DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackNo && !videoMuted;
    }
}
