/*
 * Saves a bitmap as a JPEG at quality 50 under DCIM, in a folder named after the app package.
 * saveBitmap picks the route. Below Android 10 it streams the image into a new file and asks the
 * media scanner to index it. From Android 10 on it inserts a pending MediaStore row built by
 * createImageValues, writes the JPEG through that row's URI, and then clears the pending flag.
 * Both routes return a boolean, and only the MediaStore route shows toasts.
 */
package media;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import toast.ToastUtil;

public abstract class ImageSaver {



    /**
     * 保存图片到相册，按系统版本选择保存方式
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // RELATIVE_PATH and IS_PENDING, used by the MediaStore route, exist only from API 29 (Q),
        // so older versions take the file route.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToFile(context, bitmap);
        } else {
            return saveBitmapToMediaStore(context, bitmap);
        }
    }

    public static boolean saveBitmapToMediaStore(Context context, Bitmap bitmap) {
        Uri mExternalStorage;
        // When external storage is not mounted, the row goes into the internal images collection
        // instead.
        boolean external = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (external){
            mExternalStorage = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }else {
            mExternalStorage = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        // 创建ContentValues对象，准备插入数据
        ContentValues values = createImageValues(context);
        // 向ContentResolver发送增添图片的请求
        Uri insert = context.getContentResolver().insert(mExternalStorage, values);
        // 若生成了uri，则表示该文件添加成功
        if (insert == null){
            return false;
        }
        OutputStream outputStream = null;
        try{
            outputStream = context.getContentResolver().openOutputStream(insert);
            // 使用流将内容写入该uri中即可
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)) {
                // Turning a false compress result into an exception sends it through the catch,
                // which deletes the pending row.
                throw new IOException("bitmap compress failed");
            }
            // Clearing first makes the update change only IS_PENDING and not rewrite the name,
            // path and dates; setting it to 0 makes the finished image visible to other apps.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(insert, values, null, null);
            ToastUtil.show("图片已保存到相册");
            return true;
        }catch (Exception e){
            // 保存失败 则 删除对应的 id对应的数据库
            context.getContentResolver().delete(insert, null, null);
            ToastUtil.show("图片下载失败");
            e.printStackTrace();
            return false;
        }finally {
            if (outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                   e.printStackTrace();
                }
            }
        }

    }

    public static ContentValues createImageValues(Context context) {

        ContentValues values = new ContentValues();

        // The name is the current time in milliseconds, so a time of 123456 gives 123456.jpg.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        /*
         * 添加图片路径到mediaStore
         */
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        // IS_PENDING=1 hides the row from other apps until saveBitmapToMediaStore resets it after
        // writing.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        return values;
    }

    public static boolean saveBitmapToFile(Context context, Bitmap bitmap) {
        File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File imgFileName = new File(dirFile, context.getPackageName() + File.separator + System.currentTimeMillis() + ".jpg");

        OutputStream fos = null;
        boolean success = false;
        try {
            if (!imgFileName.exists()) {
                // mkdirs creates the package folder on the first save; its result is not checked,
                // so a failure surfaces as an IOException from createNewFile or the stream.
                imgFileName.getParentFile().mkdirs();
                imgFileName.createNewFile();
            }

            fos = new BufferedOutputStream(new FileOutputStream(imgFileName));
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The scan runs whatever success is, so the gallery indexes the new path; its completion
        // callback does nothing.
        MediaScannerConnection.scanFile(context,
                new String[]{
                        imgFileName.getAbsolutePath()
                },
                new String[]{
                        "image/*"
                },
                (path, uri) -> {

                });

        return success;
    }

}
