/* Stand-in for CameraX (androidx.camera, not served by the registry here). There is no camera sensor here: takePicture saves the frame a
 * lensless camera sees (a black JPEG of the target aspect ratio) to the asked MediaStore entry or
 * file and reports where it was saved. */
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    private final int aspectRatio;
    private int flashMode = FLASH_MODE_OFF;

    private ImageCapture(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            // The saved frame is always a blank 720-pixel-wide portrait bitmap, 1280 high for 16:9
            // and 960 otherwise, whatever the flash mode; CameraX saves what the sensor captured.
            Bitmap frame = Bitmap.createBitmap(720, aspectRatio == AspectRatio.RATIO_16_9 ? 1280 : 960, Bitmap.Config.RGB_565);
            Uri saved;
            try {
                if (options.file != null) {
                    try (OutputStream out = new FileOutputStream(options.file)) {
                        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    saved = Uri.fromFile(options.file);
                } else {
                    saved = options.resolver.insert(options.collection, options.values);
                    if (saved == null) {
                        throw new IOException("cannot create " + options.collection);
                    }
                    try (OutputStream out = options.resolver.openOutputStream(saved)) {
                        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                }
            } catch (IOException | RuntimeException e) {
                callback.onError(new ImageCaptureException("save failed", e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(saved));
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class OutputFileOptions {
        final File file;
        final ContentResolver resolver;
        final Uri collection;
        final ContentValues values;

        OutputFileOptions(File file, ContentResolver resolver, Uri collection, ContentValues values) {
            this.file = file;
            this.resolver = resolver;
            this.collection = collection;
            this.values = values;
        }

        public static final class Builder {
            private File file;
            private ContentResolver resolver;
            private Uri collection;
            private ContentValues values;

            public Builder(File file) {
                this.file = file;
            }

            public Builder(ContentResolver resolver, Uri collection, ContentValues values) {
                this.resolver = resolver;
                this.collection = collection;
                this.values = values;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, resolver, collection, values);
            }
        }
    }

    public static final class Builder {
        private int aspectRatio = AspectRatio.RATIO_4_3;

        public Builder setTargetRotation(int rotation) {
            // The rotation is ignored here, while CameraX uses it to set the saved image's
            // orientation.
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(aspectRatio);
        }
    }
}
