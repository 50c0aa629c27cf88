/* Stand-in for CameraX video (androidx.camera:camera-video, not served by the registry here): what a VideoCapture writes to. */
package androidx.camera.video;

public interface VideoOutput {
}
