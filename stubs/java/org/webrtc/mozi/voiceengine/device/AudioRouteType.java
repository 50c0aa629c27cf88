/*
 * Stand-in for DingRTC's audio route kinds (org.webrtc.mozi, inside the DingRTC AAR).
 */
package org.webrtc.mozi.voiceengine.device;

public enum AudioRouteType {
    Earpiece, Speakerphone, WiredHeadset, Bluetooth
}
