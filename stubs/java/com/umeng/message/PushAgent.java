/* Stand-in for the Umeng U-Push SDK (com.umeng.umsdk:push, not served): the push agent of the
 * app; onAppStart only marks the app started (no vendor channel exists here). */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private boolean started;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
