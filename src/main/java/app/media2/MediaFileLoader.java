/*
 * Reads a page of local images or videos from MediaStore on a background thread and passes
 * FileItem lists to a callback. configure picks the source: offset 0 means images and any other
 * value means videos. It also sets whether rows are sorted newest first by modification date.
 * loadPage turns a 1-based page into an inclusive row range and walks the matching cursor over it.
 * It builds one FileItem per usable row, with a content URI on Android 10 and above or a file path
 * below. All callbacks run on the worker thread.
 */
package app.media2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.selveno.bdfiles.entity.FileItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Media files loader
 */
public class MediaFileLoader {

    public final Context context;
    public MediaLoadCallback callback;
    public int offset = 0;
    /**
     * When false, the query passes a null sort order and rows come in the provider's default
     * order.
     */
    public boolean sortByDate = true;

    public MediaFileLoader(final Context mContext, MediaLoadCallback callback) {
        this.context = mContext;
        this.callback = callback;
    }

    public void configure(int offset, boolean sortByDate) {
        this.offset = offset;
        this.sortByDate = sortByDate;
    }

    private Cursor getMediaImageCursor() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The path column depends on API level: RELATIVE_PATH from Android 10, DATA before it.
        // queryImageItems looks up the same choice.
        String[] columns = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Files.FileColumns.RELATIVE_PATH : MediaStore.Images.Media.DATA,
                MediaStore.MediaColumns.DATE_MODIFIED
        };

        // There is no selection, so every external image is returned and paging is done by cursor
        // position.
        String selection = null;
        String[] args = null;
        String sort = sortByDate ? MediaStore.MediaColumns.DATE_MODIFIED + " desc" : null;
        return context.getContentResolver().query(uri, columns, selection, args, sort);
    }

    private Cursor getMediaVideoCursor() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // DATA is always projected, because queryVideoItems reads it with getColumnIndexOrThrow,
        // which throws if the column is absent.
        String[] columns = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DURATION,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Files.FileColumns.RELATIVE_PATH : MediaStore.Images.Media.DATA,
                MediaStore.MediaColumns.DATE_MODIFIED
        };

        String selection = null;
        String[] args = null;
        String sort = sortByDate ? MediaStore.MediaColumns.DATE_MODIFIED + " desc" : null;
        return context.getContentResolver().query(uri, columns, selection, args, sort);
    }

    public void loadPage(int currentpage, int pagesize){
        // Page numbers start at 1 and the range is inclusive: page 2 with size 20 gives start 20
        // and end 39.
        int start = (currentpage - 1) * pagesize;
        int end = currentpage * pagesize - 1;
        Thread task = (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from querying or decoding goes to error. A null image list,
                    // from a missing cursor or no columns, is still passed to onLoaded.
                    List list = (offset == 0) ? queryImageItems(start, end) : queryVideoItems(start, end);
                    {
                        if (callback != null) {
                            callback.onLoaded(list);
                            // finally still runs after this return, so finish follows onLoaded or
                            // error whenever a callback is set.
                            return;
                        }
                    }
                } catch (Exception e) {
                    if (callback != null)
                        callback.error();
                } finally {
                    if(callback != null)
                        callback.finish();
                }
            }
        }));

        task.start();
    }

    public final void closeCursor(Cursor cursor) {
        if(!cursor.isClosed()) {
            cursor.close();
        }
    }


    public final List queryImageItems(int start, int end) {
        Cursor cursor = getMediaImageCursor();
        if (cursor == null) {
            return null;
        }
        if(cursor.getColumnCount() == 0) {
            closeCursor(cursor);
            return null;
        }
        List list = new ArrayList();
        // Moves to the row before start, so the first moveToNext lands on start: start 20
        // positions at 19 and reads row 20 first.
        if (start > 0)
            cursor.moveToPosition(start - 1);
        while (cursor.moveToNext()) {
            int indexId;
            indexId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int pathIndex = cursor.getColumnIndex(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Files.FileColumns.RELATIVE_PATH : MediaStore.Images.Media.DATA);
            if (indexId >= 0 && pathIndex >= 0) {
                String id = cursor.getString(indexId);
                String name;
                int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
                if (columnIndex >= 0) {
                    name = cursor.getString(columnIndex);
                } else {
                    name = "";
                }
                String url = cursor.getString(pathIndex);
                // A null display name becomes "other", while a missing name column gives an empty
                // name.
                if(name == null) {
                    name = "other";
                }
                // Rows with a null path are dropped but still count toward the end position, so a
                // page can hold fewer than pagesize items.
                if(url != null) {
                    FileItem item = new FileItem();
                    item.setUrl(url);
                    item.setId(id);
                    item.setName(name);
                    item.setFileType(0); //images
                    // Replaces the raw path set above; on Android 10 and above it becomes a
                    // content URI built from the id.
                    item.setUrl(resolveUrl(item));
                    item.setLocal(true); //local resources
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Decodes bounds only, so width and height are read without loading any
                    // pixels.
                    opts.inJustDecodeBounds = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(item.getUrl()))) {
                            BitmapFactory.decodeStream(in, null, opts);
                        } catch (IOException e) {
                            // Uses the same -1 that BitmapFactory leaves on a failed decode, so an
                            // unreadable image reports -1 either way.
                            opts.outWidth = -1;
                            opts.outHeight = -1;
                        }
                    } else {
                        BitmapFactory.decodeFile(item.getUrl(), opts);
                    }
                    item.setImgWidth(opts.outWidth);
                    item.setImgHeight(opts.outHeight);
                    list.add(item);
                }
                if(cursor.getPosition() == end) //Extract images in the range if you set absolute position positioning
                    break;

            }
        }
        closeCursor(cursor);
        return list;
    }

    public final List queryVideoItems(int start, int end) {
        List list = new ArrayList<>();
        Cursor cursorThumb;
        String[] projection = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        Cursor cursor = getMediaVideoCursor();
        if(cursor == null) {
            // Unlike the image query, a missing cursor or empty projection yields an empty list
            // instead of null.
            return list;
        }
        if(cursor.getColumnCount() == 0) {
            closeCursor(cursor);
            return list;
        }
        if (start > 0)
            cursor.moveToPosition(start - 1);
        while (cursor.moveToNext()) {
            FileItem item = new FileItem();
            int indexId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            if(indexId >= 0) {
                String id = cursor.getString(indexId);
                String name;
                int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
                if (columnIndex >= 0) {
                    name = cursor.getString(columnIndex);
                } else {
                    name = "";
                }
                item.setId(id);
                item.setName(name);
                // Runs one extra thumbnail query per video row, with the id concatenated into the
                // selection; only the first match supplies the cover.
                cursorThumb = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                if(cursorThumb != null && cursorThumb.moveToFirst()) {
                    int columnImgIndex = cursorThumb.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                    if(columnImgIndex >= 0) {
                        item.setCover(cursorThumb.getString(columnImgIndex));
                    }
                }
                // Reads DATA regardless of API level; resolveUrl then swaps it for a content URI
                // on Android 10 and above.
                item.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                item.setFileType(1); //videos
                item.setUrl(resolveUrl(item));
                item.setLocal(true); //local resources
                list.add(item);
                if(cursorThumb != null) {
                    closeCursor(cursorThumb);
                }
                if(cursor.getPosition() == end) //Extract the images in the range if you set the absolute position positioning
                    break;
            }
        }
        closeCursor(cursor);
        return list;
    }

    /**
     * fileType 1 maps to the video collection and any other type to images. For example, image id
     * 42 on Android 10 gives the image collection URI with /42 appended. Below Android 10, the
     * stored url is returned unchanged.
     */
    public String resolveUrl(FileItem item) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri contentUri = item.getFileType() == 1 ? Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.getId())
                    : Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.getId());
            return contentUri.toString();
        }
        return item.getUrl();
    }

    /**
     * All three methods are called on the loader's worker thread, never on the main thread.
     */
    public interface MediaLoadCallback {
        void onLoaded(List list);
        void error();
        void finish();
    }

}
