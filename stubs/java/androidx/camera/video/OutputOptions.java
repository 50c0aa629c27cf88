/* Stand-in for CameraX video (androidx.camera:camera-video, not served by the registry here): where a recording goes. */
package androidx.camera.video;

public abstract class OutputOptions {
}
