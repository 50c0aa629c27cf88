package com.selveno.webview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Web module settings the application hands over at start: the application context and the
 * bitmap a shared web page uses when it has no picture of its own.
 */
public class WebViewInstance {
    private static final WebViewInstance INSTANCE = new WebViewInstance();

    public Context context;
    public Bitmap shareDefaultBitmap;

    public static WebViewInstance getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setShareDefaultBitmap(Bitmap bitmap) {
        this.shareDefaultBitmap = bitmap;
    }

    public Bitmap getShareDefaultBitmap() {
        return shareDefaultBitmap;
    }
}
