/* Stand-in for the Aliyun ApsaraVideo player SDK (com.aliyun.sdk.android:AliyunPlayer, not on Maven Central); replaces com.aliyun.player.AliPlayerFactory: makes the time-shift player stand-in. */
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliLiveShiftPlayer createAliLiveShiftPlayer(Context context) {
        return new AliLiveShiftPlayer(context);
    }
}
