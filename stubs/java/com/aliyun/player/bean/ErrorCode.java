/* Stand-in for the Aliyun ApsaraVideo player SDK (com.aliyun.sdk.android:AliyunPlayer, not on Maven Central); replaces com.aliyun.player.bean.ErrorCode: the error kinds the app checks. */
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN, ERROR_NETWORK_HTTP_403, ERROR_NETWORK_HTTP_404
}
