package lifecycle;

import android.view.View;

/**
 * Events an element view in a list receives from its host.
 */
public class ItemEvents {

    public interface ClickEvents {
        void onReplay(View view);
    }

    public interface VisibilityEvents {
        void onShow(View view);

        void onHide(View view);

        void onDetach(View view);
    }
}
