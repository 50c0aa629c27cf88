package com.selveno.webview.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.webview.LinkWebViewClient;
import com.selveno.webview.MyWebView;

import app.callback.LinkOpener;
import app.webbridge.JsBridge;

/**
 * Host screen of a web page. A subclass sets the views in initView (webView, loadingView,
 * netErrView, optionally titleView), sets url/pageTitle and then calls initWebView. The page gets
 * the JsBridge as "CommonJS"; LinkWebViewClient reports loading, errors and the title back here.
 * A full-screen video from the page switches updateMode(true): sensor orientation and hidden system
 * bars; leaving it restores the window style and the orientation for the screen size.
 */
public class BaseLinkActivity extends BaseActivity implements LinkWebViewClient.PageCallbacks {
    public MyWebView webView;
    public TextView titleView;
    public View loadingView;
    public View netErrView;

    public String url;
    public String pageTitle;
    public String shareUrl;
    public String shareImageUrl;
    public String shareDesc;

    public LinkWebViewClient webViewClient;
    public JsBridge jsBridge;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public void initListener() {
        // Added before any subclass callback, so a subclass's own back handling comes first.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (customView != null) {
                    hideCustomView();
                } else if (jsBridge == null || jsBridge.getBackEnable()) {
                    goBack();
                }
            }
        });
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Loads url into webView; a missing url or one that is not http(s) is not opened and the
     * unsafe page notice is shown instead.
     */
    public void initWebView() {
        webViewClient = new LinkWebViewClient(this, pageTitle);
        webViewClient.setCallbacks(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (loadingView != null) {
                    loadingView.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        jsBridge = new JsBridge(this, webView, null);
        webView.addJavascriptInterface(jsBridge, "CommonJS");
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) ->
                jsBridge.downFile(downloadUrl, URLUtil.guessFileName(downloadUrl, contentDisposition, mimetype)));
        if (netErrView != null) {
            netErrView.setOnClickListener(v -> {
                netErrView.setVisibility(View.GONE);
                webView.reload();
            });
        }
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            if (!TextUtils.isEmpty(pageTitle)) {
                setPageTitle(pageTitle);
            }
            webView.loadUrl(url);
        } else if (!isFinishing()) {
            showUnsafePageDialog();
        }
    }

    /**
     * fullscreen true: sensor orientation and hidden system bars (a page video in full screen);
     * false: the window style and the orientation for the screen size are restored.
     */
    public void updateMode(boolean fullscreen) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (fullscreen) {
            controller.hide(WindowInsetsCompat.Type.systemBars());
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            setSensorOrientation();
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars());
            restoreWindowStyle();
            if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
                setSensorOrientation();
            } else {
                setPortrait();
            }
        }
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateMode(true);
    }

    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        ((ViewGroup) getWindow().getDecorView()).removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
        updateMode(false);
    }

    /**
     * Window style of the normal (not full-screen) page; subclasses set their status bar here.
     */
    public void restoreWindowStyle() {
    }

    /**
     * Shown instead of loading a page that may not be opened here.
     */
    public void showUnsafePageDialog() {
    }

    /**
     * Back inside the page history, or close the screen at its first page.
     */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Scans a QR code; with JsBridge.isScanOpen the scanned link is opened in the app.
     */
    public void startScan() {
        launchActivity(new ScanOptions().createScanIntent(this), result -> {
            ScanIntentResult scan = ScanIntentResult.parseActivityResult(result.getResultCode(), result.getData());
            if (scan.getContents() != null && jsBridge != null && jsBridge.isScanOpen()) {
                LinkOpener.open(scan.getContents(), this);
            }
        });
    }

    public void setTitleBarVisible(boolean visible) {
        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPageTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void updateTitle(String title) {
        setPageTitle(title);
    }

    /**
     * A new address is loading: share data the previous page set no longer applies.
     */
    public void onUrlLoading() {
        shareUrl = null;
        shareImageUrl = null;
        shareDesc = null;
    }

    /**
     * The page asked to hide sharing; screens with a share button hide it here.
     */
    public void hideShare() {
    }

    public String getShareUrl() {
        if (!TextUtils.isEmpty(shareUrl)) {
            return shareUrl;
        }
        return webView.getUrl() != null ? webView.getUrl() : url;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePic() {
        return shareImageUrl;
    }

    public void setSharePic(String pic) {
        this.shareImageUrl = pic;
    }

    public String getShareDescribe() {
        return shareDesc;
    }

    public void setShareDescribe(String describe) {
        this.shareDesc = describe;
    }

    /**
     * Called when a page has fully loaded.
     */
    public void onPageFinished() {
    }

    /**
     * Called from onResume: the page resumes its timers and media.
     */
    public void onPageResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadError(int error) {
        if (netErrView != null) {
            netErrView.setVisibility(error != 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageReady() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        onPageFinished();
    }

    @Override
    public void onPayingChanged(boolean paying) {
    }

    @Override
    public void onPhoneCall(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phone)));
    }
}
