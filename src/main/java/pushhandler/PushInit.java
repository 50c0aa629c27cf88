package pushhandler;

import push.vendor.PushManager;

/**
 * First step of the app's start: makes the PushManager, which hooks the context callback that
 * re-sends the push registration (after logout), before any vendor is registered.
 */
public class PushInit {

    public static void init() {
        PushManager.getInstance();
    }
}
