/* Stand-in for the Aliyun ApsaraVideo player SDK (com.aliyun.sdk.android:AliyunPlayer, not on Maven Central); replaces com.aliyun.player.nativeclass.PlayerConfig: request settings of one player. */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public String mReferrer;
    public String mUserAgent;
}
