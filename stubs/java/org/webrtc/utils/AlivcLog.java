/*
 * Stand-in for AliRTC's internal logger (org.webrtc.utils, inside the AliRTC AAR): writes to
 * android.util.Log.
 */
package org.webrtc.utils;

import android.util.Log;

public class AlivcLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
