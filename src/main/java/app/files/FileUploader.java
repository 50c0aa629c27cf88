/*
 * Uploads images and files to the server through FileApi.upload, starting from a Bitmap, a File or
 * a content Uri. uploadImage compresses a Uri into a Bitmap, saves it as a file and uploads that.
 * uploadFromUri either resolves the Uri to a file path or, on Android Q and later, streams its
 * content through a custom RequestBody. Every path that reaches the network ends in upload, which
 * reports through an UploadCallback on the main thread: error for failures, callback for a 200
 * result, and finish from the observer's onFinish.
 */
package app.files;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdfiles.entity.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import imaging.ImageUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import storage.FileUtils;

public abstract class FileUploader {

    /**
     * Wraps a content Uri in a RequestBody that reads it lazily, so the stream is opened only when
     * OkHttp writes the request; returns null for a null Uri.
     */
    public static RequestBody createRequestBody(Context context, MediaType mediaType, Uri uri) {
        if (uri == null) {
            return null;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // The length comes from the provider's SIZE column; when the query finds no row or
                // the size is null, the result stays 0.
                long length = 0;
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (!cursor.isNull(index)) {
                        length = cursor.getLong(index);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                ContentResolver cr = context.getContentResolver();
                InputStream is = null;
                Source source = null;

                try {
                    is = cr.openInputStream(uri);
                    // A provider that returns no stream leaves the body empty instead of throwing.
                    if (is == null) {
                        return;
                    }
                    source = Okio.source(is);
                    sink.writeAll(source);
                } finally {
                    // Both the Okio source and the underlying stream are closed even when writeAll
                    // throws.
                    if (source != null) {
                        source.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
            }
        };
    }

    public static void uploadImage(Uri uri, Context context, UploadCallback callback) {
        if (uri == null) {
            callback.error(-1, "获取文件失败");
            return;
        }
        try {
            Bitmap bitmap = ImageUtils.compress(context, uri, 300d);
            uploadBitmap(bitmap, context, callback);
        } catch (IOException e) {
            callback.error(-1, "压缩文件失败");
            uploadFromUri(uri, context, callback);
        }
    }

    public static void uploadBitmap(Bitmap bitmap, Context context, UploadCallback callback) {
        // Writes the bitmap to the app's external Pictures directory, named with the current time
        // in milliseconds, and uploads the returned path with liveType and shows both 0.
        String dir = ImageUtils.saveBitmap(bitmap, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "", String.valueOf(System.currentTimeMillis()));
        File file = new File(dir);
        uploadFile(0, 0, file, context, callback);
    }

    public static void uploadFile(int liveType, int shows, File file, Context context, UploadCallback callback) {
        // Sends the file as a part named "file", with its own name and a generic binary type.
        RequestBody rb = RequestBody.create(file, MediaType.parse("application/octet-stream"));
        MultipartBody.Part fileRequestBody = MultipartBody.Part.createFormData("file", file.getName(), rb);
        upload(liveType, shows, fileRequestBody, context, callback);
    }

    public static void uploadLocalFile(File file, Context context, UploadCallback callback) {
        RequestBody rb = RequestBody.create(file, MediaType.parse("application/octet-stream"));
        MultipartBody.Part fileRequestBody = MultipartBody.Part.createFormData("file", file.getName(), rb);
        upload(0, 0, fileRequestBody, context, callback);
    }

    public static void uploadFromUri(Uri uri, Context context, UploadCallback callback) {
        if (uri == null) {
            callback.error(-1, "获取文件失败");
            return;
        }
        // Below Android Q the Uri is turned into a filesystem path; from Q on, the content is
        // streamed through the ContentResolver instead, using the name FileUtils.getFileName gives
        // as the part's filename.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String path = FileUtils.getPath(context, uri);
            uploadLocalFile(new File(path), context, callback);
        } else {
            RequestBody rb = FileUploader.createRequestBody(context, MediaType.parse("multipart/form-data"), uri);
            String filename = FileUtils.getFileName(context, uri);
            MultipartBody.Part fileRequestBody = MultipartBody.Part.createFormData("file", filename, rb);

            upload(0, 0, fileRequestBody, context, callback);
        }
    }

    public static void upload(int liveType, int shows, MultipartBody.Part file, Context context, UploadCallback callback) {
        // Title and cover are passed as null, and Retrofit leaves null query values out of the
        // URL.
        RetrofitFactory.get(context)
                .createRetrofitWithLog(true, true)
                .create(FileApi.class).upload(liveType, shows, null, null, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onErrorMessage(String message) {
                        callback.error(-1, message);
                    }

                    @Override
                    public void onFinish() {
                        callback.finish();
                    }

                    @Override
                    public void onNetworkError() {
                        callback.error(-1, "网络异常");
                    }

                    @Override
                    public void onUnknownError() {
                        callback.error(-1, "请求异常");
                    }

                    @Override
                    public void onData(Object t) {
                        handleResult((Result<Files>) t);
                    }

                    public void handleResult(Result<Files> result) {
                        // Any code other than 200 goes to error; a 200 is passed to callback even
                        // when its data is null.
                        if (result.getCode() != 200) {
                            callback.error(result.getCode(), result.getMsg());
                            return;
                        }

                        Files filesData = result.getData();
                        callback.callback(filesData);
                    }
                });
    }

    public interface UploadCallback {
        void callback(Files data);

        void finish();

        void error(int errorCode, String errorMessage);
    }
}
