/*
 * Queries the external MediaStore files table on a new thread for images, videos or both, sorted
 * by DATE_ADDED descending, and groups the rows into Folder objects. loadLocalFiles switches to
 * the application context and starts the thread. scan builds the selection from type, walks the
 * cursor, and adds each LocalFile both to one all-files folder and to a folder keyed by its bucket
 * name. The callback runs on that worker thread, so callers must post to the main thread before
 * touching views.
 */
package loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.selveno.fileselector.entity.Folder;
import com.selveno.fileselector.entity.LocalFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans the media store on a background thread for pictures (type 1), videos (type 2) or both
 * (other types), newest first, and hands back the folders: "全部" with every file, then one per
 * bucket. The callback runs on that background thread.
 */
public class FileLoader {

    public interface Callback {
        void onLoaded(List<Folder> folders);
    }

    public static void loadLocalFiles(Context context, int type, Callback callback) {
        Context appContext = context.getApplicationContext();
        // The lambda captures only the application context, so the worker thread does not hold the
        // caller's Activity while the query runs.
        new Thread(() -> callback.onLoaded(scan(appContext, type))).start();
    }

    private static List<Folder> scan(Context context, int type) {
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection;
        // Type 1 selects images, type 2 selects videos, and any other value selects both; e.g.
        // type 0 yields a MEDIA_TYPE IN (image, video) clause.
        if (type == 1) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (type == 2) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        }
        // Column order matters because the loop reads by index: 0 is id, 1 is the DATA path, 2 is
        // the media type, 3 is the bucket name and 4 is the duration.
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DURATION};
        Folder all = new Folder("全部");
        // LinkedHashMap keeps buckets in first-seen order, which under the newest-first sort puts
        // the folder holding the newest file first.
        Map<String, Folder> buckets = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, null,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
            // A null cursor ends the loop at once and leaves the result empty; try-with-resources
            // closes a non-null cursor.
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                boolean video = cursor.getInt(2) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                // Videos get a URI under the video collection and images a URI under the image
                // collection; e.g. a video row with id 42 becomes the video collection URI plus
                // /42.
                Uri fileUri = ContentUris.withAppendedId(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                // The LocalFile type is 2 for video and 1 for image, the same codes loadLocalFiles
                // takes.
                LocalFile file = new LocalFile(fileUri, cursor.getString(1), video ? 2 : 1, cursor.getLong(4));
                all.getImages().add(file);
                // Rows with a null bucket name all share one fallback folder.
                String bucket = cursor.getString(3) == null ? "其他" : cursor.getString(3);
                Folder folder = buckets.get(bucket);
                if (folder == null) {
                    folder = new Folder(bucket);
                    buckets.put(bucket, folder);
                }
                folder.getImages().add(file);
            }
        }
        List<Folder> folders = new ArrayList<>();
        // Folders are returned only when at least one file was found, so a non-empty result always
        // starts with the all-files folder.
        if (!all.getImages().isEmpty()) {
            folders.add(all);
            folders.addAll(buckets.values());
        }
        return folders;
    }
}
