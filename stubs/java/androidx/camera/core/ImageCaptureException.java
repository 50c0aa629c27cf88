/* Stand-in for CameraX (androidx.camera, not served by the registry here): a failed capture. */
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
