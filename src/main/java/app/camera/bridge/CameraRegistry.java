/*
 * Lazily created shared holder for one CameraMethods implementation, which stays null until
 * setCameraMethods stores one.
 */
package app.camera.bridge;

public class CameraRegistry {

    /**
     * Null until setCameraMethods is called, and getCameraMethods returns it unchanged, so callers
     * must handle null.
     */
    public CameraMethods cameraMethods;

    public static CameraRegistry instance;

    public static CameraRegistry getInstance() {
        if (instance == null) {
            instance = new CameraRegistry();
        }
        return instance;
    }

    public CameraMethods getCameraMethods() {
        return cameraMethods;
    }

    public void setCameraMethods(CameraMethods cameraMethods) {
        this.cameraMethods = cameraMethods;
    }

}
