/*
 * Three camera modes, where all() builds a new array of them on each call.
 */
package app.camera.bridge;

public enum CameraMode {
    PICTURE,
    RECORD,
    BOTH;

    public static CameraMode[] all() {
        return new CameraMode[] { PICTURE, RECORD, BOTH };
    }
}
