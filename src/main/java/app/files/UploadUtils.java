/*
 * Offers a static prepare entry point that takes an upload callback.
 */
package app.files;

public abstract class UploadUtils {
    public static void prepare(FileUploader.UploadCallback callback) {

    }
}
