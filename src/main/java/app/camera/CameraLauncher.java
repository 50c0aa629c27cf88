/*
 * Registers with the shared camera registry a callback set whose open step starts the local camera
 * screen with a numeric capture type and the caller's request code. initCameraMethods installs
 * these callbacks, and the launcher itself is a lazily created singleton.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;

import app.camera.bridge.CameraMethods;
import app.camera.bridge.CameraMode;
import app.camera.bridge.CameraRegistry;

import com.selveno.localcamera.CameraActivity;

import java.util.Map;

public class CameraLauncher {
    public static volatile CameraLauncher instance;

    /**
     * Double-checked locking on the class; the volatile field makes a non-null instance seen by
     * any thread fully constructed.
     */
    public static CameraLauncher getInstance() {
        if (instance == null) {
            synchronized (CameraLauncher.class) {
                if (instance == null) {
                    instance = new CameraLauncher();
                }
            }
        }
        return instance;
    }

    public void initCameraMethods(){
        CameraRegistry.getInstance().setCameraMethods(new CameraMethods() { // 注册拍照

            @Override
            public void init(Context context, Map options) {

            }

            @Override
            public void open(Activity activity, CameraMode mode, int code) {
                // Mode maps to type 1 for PICTURE, 2 for RECORD and 0 for any other mode; for
                // example, RECORD with code 7 starts the screen with (2, 7).
                int type = 0;
                if (mode == CameraMode.PICTURE){
                    type = 1;
                }
                else if (mode == CameraMode.RECORD){
                    type = 2;
                }

                CameraActivity.start(activity,type,code);
            }
        });
    }
}
