/* Stand-in for CameraX video (androidx.camera:camera-video, not served by the registry here): a running recording; stop ends it once. */
package androidx.camera.video;

public final class Recording {
    private Runnable onStop;

    Recording(Runnable onStop) {
        this.onStop = onStop;
    }

    public void stop() {
        if (onStop != null) {
            Runnable stop = onStop;
            onStop = null;
            stop.run();
        }
    }
}
