/*
 * Stand-in for the AliRTC SDK's native library preload used before audio capture (com.alivc.rtc,
 * inside the AliRTC AAR). The stand-in engine has no native part, so there is nothing to load.
 */
package com.alivc.rtc.share;

public class AudioNativeLoader {
    public static void load() {
    }
}
