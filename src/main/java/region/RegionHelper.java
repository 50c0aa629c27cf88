package region;

import android.content.Context;

/**
 * Region follow helpers for the module's views.
 */
public class RegionHelper {

    /**
     * Tells the screens registered on RegionCallbacks that the followed regions changed.
     */
    public static void refresh(Context context) {
        RegionCallbacks.getInstance().notifyRegionsChanged(context);
    }
}
