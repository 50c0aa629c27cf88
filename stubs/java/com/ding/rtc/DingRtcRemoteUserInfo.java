/*
 * Stand-in for DingRTC's remote user record (com.ding.rtc:dingrtc-full): display name and the
 * canvases its camera / screen tracks render on.
 */
package com.ding.rtc;

public class DingRtcRemoteUserInfo {
    private String displayName;
    private DingRtcEngine.DingRtcVideoCanvas cameraCanvas;
    private DingRtcEngine.DingRtcVideoCanvas screenCanvas;

    public String getDisplayName() {
        return displayName;
    }

    public DingRtcEngine.DingRtcVideoCanvas getCameraCanvas() {
        return cameraCanvas;
    }

    public DingRtcEngine.DingRtcVideoCanvas getScreenCanvas() {
        return screenCanvas;
    }
}
