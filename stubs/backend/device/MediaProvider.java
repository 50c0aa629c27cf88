/* Stand-in (test scope) for the device's media store (provider authority "media"), which the test
 * device lacks: its rows live in an in-memory SQLite table, each file's bytes in the app's cache
 * folder. The images and video collections insert rows of their kind (media_type 1 / 3) and query
 * only those; the files collection queries all. Selections, projections and orders run as given. */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_data", "media_type", "bucket_display_name", "duration",
            "date_added", "_display_name", "mime_type", "relative_path", "is_pending"};
    private SQLiteDatabase db;

    public static MediaProvider install() {
        return Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** A file that is already on the device, as the camera or a download would have left it. */
    public Uri add(Uri collection, String name, String bucket, byte[] bytes) throws IOException {
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("relative_path", bucket + "/");
        Uri uri = insert(collection, values);
        try (FileOutputStream out = new FileOutputStream(file(ContentUris.parseId(uri)))) {
            out.write(bytes);
        }
        return uri;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, media_type INTEGER,"
                + " bucket_display_name TEXT, duration INTEGER, date_added INTEGER, _display_name TEXT,"
                + " mime_type TEXT, relative_path TEXT, is_pending INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues();
        for (String column : COLUMNS) {
            if (values != null && values.containsKey(column)) {
                // mime_type is kept only when the caller gives it; the platform media store also
                // fills it in from the display name's extension.
                row.put(column, values.getAsString(column));
            }
        }
        int kind = kind(uri);
        if (kind > 0) {
            row.put("media_type", kind);
        }
        String path = row.getAsString("relative_path");
        if (!row.containsKey("bucket_display_name") && path != null) {
            String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            row.put("bucket_display_name", trimmed.substring(trimmed.lastIndexOf('/') + 1));
        }
        if (!row.containsKey("date_added")) {
            // Uses System.nanoTime(), a monotonic counter, here; the platform media store fills
            // date_added with seconds since the epoch.
            row.put("date_added", System.nanoTime());
        }
        long id = db.insert("files", null, row);
        ContentValues data = new ContentValues();
        // Each file's bytes go under the app's cache folder, named by row id, rather than in
        // shared storage as on a device.
        data.put("_data", new File(dir(), String.valueOf(id)).getPath());
        db.update("files", data, "_id=" + id, null);
        return ContentUris.withAppendedId(collection(uri), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues();
        for (String column : COLUMNS) {
            if (values.containsKey(column)) {
                row.put(column, values.getAsString(column));
            }
        }
        return row.size() == 0 ? 0 : db.update("files", row, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_id"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(file(cursor.getLong(0)),
                    ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
        }
    }

    private File dir() {
        File dir = new File(getContext().getCacheDir(), "media");
        dir.mkdirs();
        return dir;
    }

    private File file(long id) {
        return new File(dir(), String.valueOf(id));
    }

    /** 1 images, 3 video, 0 the files collection (any kind). */
    private static int kind(Uri uri) {
        if (uri.getPathSegments().contains("images")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        }
        if (uri.getPathSegments().contains("video")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return 0;
    }

    private static Uri collection(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? uri.buildUpon().path(uri.getPath().substring(0, uri.getPath().lastIndexOf('/'))).build() : uri;
    }

    private static String where(Uri uri, String selection) {
        StringBuilder where = new StringBuilder("1=1");
        if (kind(uri) > 0) {
            where.append(" AND media_type=").append(kind(uri));
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            where.append(" AND _id=").append(last);
        }
        if (selection != null && !selection.isEmpty()) {
            where.append(" AND (").append(selection).append(')');
        }
        return where.toString();
    }
}
