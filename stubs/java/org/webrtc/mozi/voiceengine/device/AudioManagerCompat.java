/*
 * Stand-in for DingRTC's AudioManager helper (org.webrtc.mozi, inside the DingRTC AAR): switches
 * the speakerphone when it is not already in the asked state (or always when force is set).
 */
package org.webrtc.mozi.voiceengine.device;

import android.media.AudioManager;

public class AudioManagerCompat {
    public static void setSpeakerphoneOn(AudioManager audioManager, boolean on, boolean force) {
        if (audioManager == null) {
            return;
        }
        if (force || audioManager.isSpeakerphoneOn() != on) {
            audioManager.setSpeakerphoneOn(on);
        }
    }
}
