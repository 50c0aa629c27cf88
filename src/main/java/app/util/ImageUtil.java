/*
 * Static helpers for media files. They delete a content URI, build the path of the app's image
 * folder, test a prefix on a possibly null string, and save a video's first frame as a JPEG in the
 * cache directory and return a URI for it.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class ImageUtil {

    /**
     * Returns true only if the resolver reports at least one deleted row. A null uri, zero rows or
     * any exception all give false.
     */
    public static boolean deleteUri(Context context, Uri uri) {

        if (uri == null) {
            return false;
        }

        try {
            int count = context.getContentResolver().delete(uri, null, null);
            if (count > 0) {
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public static String getImageDir(Context context) {

        File filesDir = null;

        // External storage is used when it is mounted or not removable. On Android Q and later
        // that is the app's external Pictures folder, and below Q its external cache. If the
        // chosen folder is null, the internal cache is used. Example result:
        // "<cacheDir>/image_select". The folder is not created here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            if (VersionUtil.isAndroidQ()) {
                filesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else {
                filesDir = context.getExternalCacheDir();
            }
        }
        if (filesDir == null) {
            filesDir = context.getCacheDir();
        }

        return filesDir.getPath() + File.separator + "image_select";

    }


    /**
     * Arguments are (prefix, source). A null or empty source gives false.
     */
    public static boolean startsWith(String pre, String src) {
        return StringUtil.isEmpty(src) ? false : src.startsWith(pre);
    }

    public static Uri getVideoThumbnail(Context context, Uri mediaUri) {

        // The timestamp has one-second precision, so two calls within the same second write the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());

        File imageFile = new File(context.getCacheDir(), "VIDEO_THUMB_" + timeStamp + ".jpg");

        Bitmap bitmap = null;

        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(context, mediaUri);
            // Takes the frame closest to time zero. A null frame returns null before any file is
            // written.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
            if (bitmap == null) return null;

            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            }

            Uri imageUri = null;
            // From Android N on, the URI comes from a FileProvider with authority "<package
            // name>.provider", which the manifest must declare. Older versions get a plain file
            // URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
            } else {
                imageUri = Uri.fromFile(imageFile);
            }

            return imageUri;

        } catch (Exception ignore) {
            Log.e("ImageUtil", "getVideoThumbnail: ", ignore);
        } finally {
            // The bitmap is recycled after compression whether the call succeeded or failed. The
            // returned URI refers to the saved file, not to the bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return null;
    }

}
