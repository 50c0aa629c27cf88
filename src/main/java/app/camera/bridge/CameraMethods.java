/*
 * Camera contract with a setup call taking a config map and an open call taking an activity and a
 * mode.
 */
package app.camera.bridge;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface CameraMethods {
    void init(Context context, Map<String, Object> config);
    void open(Activity mContext, CameraMode mode, int hash);
}
