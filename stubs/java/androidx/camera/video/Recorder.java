/* Stand-in for CameraX video (androidx.camera:camera-video, not served by the registry here). There is no camera or microphone here: a recording creates its
 * MediaStore entry when it starts (Start event) and, when stopped, finalizes that entry holding no
 * frames (Finalize event, error 0, the entry's Uri). */
package androidx.camera.video;

import android.content.Context;
import android.net.Uri;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class Recorder implements VideoOutput {
    private final QualitySelector qualitySelector;

    private Recorder(QualitySelector qualitySelector) {
        this.qualitySelector = qualitySelector;
    }

    public PendingRecording prepareRecording(Context context, MediaStoreOutputOptions options) {
        return new PendingRecording(options);
    }

    public QualitySelector getQualitySelector() {
        return qualitySelector;
    }

    public static final class PendingRecording {
        private final MediaStoreOutputOptions options;
        private boolean audio;

        PendingRecording(MediaStoreOutputOptions options) {
            this.options = options;
        }

        public PendingRecording withAudioEnabled() {
            audio = true;
            return this;
        }

        public Recording start(Executor executor, Consumer<VideoRecordEvent> listener) {
            Uri uri = options.getContentResolver().insert(options.getCollectionUri(), options.getContentValues());
            executor.execute(() -> listener.accept(new VideoRecordEvent.Start(options)));
            return new Recording(() -> executor.execute(() -> listener.accept(new VideoRecordEvent.Finalize(options,
                    uri == null ? VideoRecordEvent.ERROR_UNKNOWN : VideoRecordEvent.ERROR_NONE, uri == null ? Uri.EMPTY : uri))));
        }
    }

    public static final class Builder {
        private QualitySelector qualitySelector;

        public Builder setExecutor(Executor executor) {
            return this;
        }

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            return new Recorder(qualitySelector);
        }
    }
}
