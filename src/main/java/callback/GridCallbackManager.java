package callback;

import android.content.Context;

/**
 * Holds the grid module's location callback (registered by grid.GridManager) for the parts of the
 * app that save patrol points, bind the patrol service or ask for one fix. getGridCallback returns
 * null until it is set.
 */
public class GridCallbackManager {
    private static final GridCallbackManager INSTANCE = new GridCallbackManager();

    private Callback gridCallback;

    public static GridCallbackManager getInstance() {
        return INSTANCE;
    }

    public void setGridCallback(Callback gridCallback) {
        this.gridCallback = gridCallback;
    }

    public Callback getGridCallback() {
        return gridCallback;
    }

    public interface Callback {
        void onSaveLocation(Context context, long timestamp, double lat, double lng, String openid, int isRinging, String eventJson);

        int getLastLocation(Context context);

        void onBindLocationService(Context context, long last, long end, String scope);

        void onUnbindLocationService(Context context);

        boolean isServiceRunning(Context context);

        void onCheckPending(Context context, ResultCallback callback);

        void onUploadCachedLocations(Context context);

        void onRequestLocation(Context context, String scene, ResultCallback callback);
    }

    /**
     * success gets the pending count (Integer) or the fix (CustomLocation).
     */
    public interface ResultCallback {
        void success(Object result);

        void error();
    }
}
