package com.selveno.bdprofile.entity;

import android.webkit.JavascriptInterface;

/**
 * The "JSMethods" bridge of the captcha page: the page hands its JSON result to result().
 */
public class MyJavaScriptInterface {
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void result(String json) {
        if (listener != null) {
            listener.result(json);
        }
    }

    public interface Listener {
        void result(String json);
    }
}
