/*
 * Stand-in for DingRTC's route activation callback (org.webrtc.mozi, inside the DingRTC AAR).
 */
package org.webrtc.mozi.voiceengine.device;

public interface ActivateCallback {
    void onActivateSuccess(AbstractAudioDevice device);
}
