/* Stand-in for the Aliyun ApsaraVideo player SDK (com.aliyun.sdk.android:AliyunPlayer, not on Maven Central); replaces com.aliyun.player.AliPlayerGlobalSettings: process-wide engine switches, kept as given. */
package com.aliyun.player;

public class AliPlayerGlobalSettings {
    private static boolean useHttp2;

    public static void setUseHttp2(boolean use) {
        useHttp2 = use;
    }

    public static boolean isUseHttp2() {
        return useHttp2;
    }
}
