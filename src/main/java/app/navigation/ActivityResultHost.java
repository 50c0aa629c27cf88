package app.navigation;

import android.content.Intent;

/**
 * A view that starts activities for a result through its hosting page: it is given a listener
 * that launches an intent with a request code, and gets an OK result back in onResult.
 */
public interface ActivityResultHost {

    interface ResultListener {
        void startForResult(Intent intent, int requestCode);
    }

    void setListener(ResultListener listener);

    void onResult(int requestCode, Intent data);
}
