package download;

/**
 * Progress of a Downloader download, called on the download thread. onSuccess gets the saved
 * File, or the content Uri when the file went into shared storage through MediaStore.
 */
public interface DownloadCallback {
    void onStart(long contentLength);

    void onProgress(int progress, long current, long contentLength);

    void onSuccess(Object result);

    void onFailure(String msg);
}
