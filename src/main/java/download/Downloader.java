/*
 * Both download methods queue their work on one background thread and stream the HTTP body through
 * fetch. fetch reports onStart and onProgress; the caller's code then gets onSuccess or onFailure
 * on that same thread. The exception is a cached file in the first method, which answers at once
 * on the calling thread. When a write fails, the partial file or MediaStore row is deleted before
 * failure is reported.
 */
package download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL on a background thread into an app folder, or into a shared public folder
 * (MediaStore on Android 10 and later), reporting to a DownloadCallback.
 */
public class Downloader {
    /**
     * Created on the first getInstance; the context passed to later calls is ignored.
     */
    private static Downloader instance;

    public final Context context;
    public final OkHttpClient client = new OkHttpClient();
    /**
     * A single thread means queued downloads run one after another in submission order, never in
     * parallel.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Downloader(Context context) {
        // The application context is kept so the long-lived singleton does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader(context);
        }
        return instance;
    }

    /**
     * Saves url into dir under its last path segment. Without overwrite, a file already there is
     * handed back at once instead of downloading again.
     */
    public void download(String url, File dir, boolean overwrite, DownloadCallback callback) {
        // The name comes from the URL's last path segment, so two URLs ending in the same segment
        // map to the same file in dir.
        File file = new File(dir, fileName(url));
        // A zero-length file counts as absent, so an empty leftover is downloaded again.
        if (!overwrite && file.exists() && file.length() > 0) {
            callback.onSuccess(file);
            return;
        }
        executor.execute(() -> {
            // If the folder cannot be made, opening the stream throws an IOException and the
            // failure path runs.
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                fetch(url, out, callback);
                callback.onSuccess(file);
            } catch (IOException e) {
                // The partial file is removed so a later call without overwrite does not return it
                // as finished.
                file.delete();
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * Saves url into the shared public folder dir (e.g. Environment.DIRECTORY_DOWNLOADS); type "1"
     * is a video, anything else an image.
     */
    public void download(String url, String type, Context context, String dir, DownloadCallback callback) {
        // Any type other than "1", null included, is saved as image/jpeg.
        String mime = "1".equals(type) ? "video/mp4" : "image/jpeg";
        String name = fileName(url);
        // Unlike the first method, this one uses the context argument rather than the stored
        // application context.
        executor.execute(() -> {
            try {
                // On Android 10 and later the file is written through a MediaStore.Downloads row
                // placed under dir; earlier versions write directly into the public directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
                    // insert returns null when the row cannot be created; throwing sends this to
                    // the outer catch and onFailure.
                    Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        throw new IOException("insert failed");
                    }
                    try (OutputStream out = resolver.openOutputStream(uri)) {
                        fetch(url, out, callback);
                    } catch (IOException e) {
                        // The half-written row is deleted before rethrowing, so no broken entry is
                        // left in Downloads.
                        resolver.delete(uri, null, null);
                        throw e;
                    }
                    // This branch reports a content Uri, while the older-device branch reports a
                    // File.
                    callback.onSuccess(uri);
                } else {
                    File folder = Environment.getExternalStoragePublicDirectory(dir);
                    folder.mkdirs();
                    // A file with the same name is truncated and overwritten.
                    File file = new File(folder, name);
                    try (OutputStream out = new FileOutputStream(file)) {
                        fetch(url, out, callback);
                    } catch (IOException e) {
                        file.delete();
                        throw e;
                    }
                    callback.onSuccess(file);
                }
            } catch (IOException e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    private void fetch(String url, OutputStream out, DownloadCallback callback) throws IOException {
        // openOutputStream may return null; turning that into an IOException lets the callers'
        // catch blocks handle it.
        if (out == null) {
            throw new IOException("no output");
        }
        // try-with-resources closes the Response on every path, which releases the connection.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body becomes a message such as "HTTP 404", and that
            // message is what onFailure receives.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server does not send a length.
            long length = body.contentLength();
            callback.onStart(length);
            byte[] buffer = new byte[8192];
            long current = 0;
            int n;
            try (InputStream in = body.byteStream()) {
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    // Called once per read of up to 8192 bytes. For example, length 200000 and
                    // current 50000 give 50000*100/200000 = 25; with an unknown or zero length the
                    // percent stays 0.
                    callback.onProgress(length > 0 ? (int) (current * 100 / length) : 0, current, length);
                }
            }
        }
    }

    private static String fileName(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        // Without a last segment, the URL's hash code is used as the name, which can be negative,
        // for example "-1234".
        return path == null || path.isEmpty() ? String.valueOf(url.hashCode()) : path;
    }
}
