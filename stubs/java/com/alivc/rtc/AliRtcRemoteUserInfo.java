/*
 * Stand-in for AliRTC's remote user record (Aliyun AliRTC SDK): display name and the canvases its
 * camera / screen tracks render on.
 */
package com.alivc.rtc;

public class AliRtcRemoteUserInfo {
    private String displayName;
    private AliRtcEngine.AliRtcVideoCanvas cameraCanvas;
    private AliRtcEngine.AliRtcVideoCanvas screenCanvas;

    public String getDisplayName() {
        return displayName;
    }

    public AliRtcEngine.AliRtcVideoCanvas getCameraCanvas() {
        return cameraCanvas;
    }

    public AliRtcEngine.AliRtcVideoCanvas getScreenCanvas() {
        return screenCanvas;
    }
}
