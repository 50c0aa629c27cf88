package com.selveno.webview;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView: JavaScript and DOM storage on, and a pending file download that the page asks
 * for (setDownload) and that starts once the storage permission is settled (startDownload).
 */
public class MyWebView extends WebView {
    public String downloadUrl;
    public String downloadName;
    public boolean downloadImage;

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void setDownload(String url, String filename, boolean isImage) {
        this.downloadUrl = url;
        this.downloadName = filename;
        this.downloadImage = isImage;
    }

    /**
     * Hands the pending download to the system DownloadManager, saving into the public directory
     * dir (e.g. Environment.DIRECTORY_DOWNLOADS); an image is also offered to the media scanner.
     */
    public void startDownload(String dir) {
        if (downloadUrl == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(dir, downloadName);
        if (downloadImage) {
            request.allowScanningByMediaScanner();
        }
        DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        downloadUrl = null;
    }
}
