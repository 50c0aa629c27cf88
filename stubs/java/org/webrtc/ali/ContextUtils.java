/*
 * Stand-in for AliRTC's copy of WebRTC's ContextUtils (org.webrtc.ali, inside the AliRTC AAR): the
 * application context handed to initialize.
 */
package org.webrtc.ali;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
