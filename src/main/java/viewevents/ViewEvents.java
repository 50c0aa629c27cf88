package viewevents;

import android.view.View;

/**
 * Page lifecycle callbacks handed to element views.
 */
public class ViewEvents {

    public interface ClickEvents {
        void onPause(View view);

        void onResume(View view);

        void onRelease(View view);
    }
}
