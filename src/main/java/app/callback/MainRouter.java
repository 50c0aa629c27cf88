package app.callback;

import android.content.Context;

/**
 * Process-wide holder of the shell's MainCallback (main tabs, user page, settings), set by
 * MyApplication. getMainCallback returns null until it is set.
 */
public class MainRouter {

    public interface MainCallback {
        void openMainTab(Context context, int index, boolean clearTop, int type);

        void onTabSelected(Context context, int index);

        void openUserPage(Context context, String userId);

        void openSettings(Context context);
    }

    public static MainRouter instance;

    public MainCallback mainCallback;

    public static MainRouter getInstance() {
        if (instance == null) {
            instance = new MainRouter();
        }
        return instance;
    }

    public MainCallback getMainCallback() {
        return mainCallback;
    }

    public void setMainCallback(MainCallback mainCallback) {
        this.mainCallback = mainCallback;
    }
}
