/*
 * Stand-in for DingRTC's internal logger (org.webrtc.mozi, inside the DingRTC AAR, not on the
 * registries): writes to android.util.Log.
 */
package org.webrtc.mozi;

import android.util.Log;

public class Logging {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
