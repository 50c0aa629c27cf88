/* Stand-in for CameraX video (androidx.camera:camera-video, not served by the registry here): recording events (Start when it begins, Finalize when it ends;
 * error 0 = none). */
package androidx.camera.video;

import android.net.Uri;

/**
 * Only Start and Finalize events exist in this stub, with no recording statistics, unlike CameraX,
 * whose events also carry recording stats and include Status, Pause and Resume.
 */
public abstract class VideoRecordEvent {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_UNKNOWN = 1;
    private final OutputOptions outputOptions;

    VideoRecordEvent(OutputOptions outputOptions) {
        this.outputOptions = outputOptions;
    }

    public OutputOptions getOutputOptions() {
        return outputOptions;
    }

    public static final class Start extends VideoRecordEvent {
        Start(OutputOptions outputOptions) {
            super(outputOptions);
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        private final int error;
        private final OutputResults outputResults;

        Finalize(OutputOptions outputOptions, int error, Uri outputUri) {
            super(outputOptions);
            this.error = error;
            this.outputResults = new OutputResults(outputUri);
        }

        public int getError() {
            return error;
        }

        public OutputResults getOutputResults() {
            return outputResults;
        }
    }

    public static final class OutputResults {
        private final Uri outputUri;

        OutputResults(Uri outputUri) {
            this.outputUri = outputUri;
        }

        public Uri getOutputUri() {
            return outputUri;
        }
    }
}
