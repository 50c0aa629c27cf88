/*
 * Routes a WebView's navigations, tracks payment and load-error state, and pushes page titles to
 * the hosting activity. Each navigation goes through handleUrl. It clears errorCode and title,
 * rewrites one fixed page so it carries the stored token, and marks payment pages. It also hands
 * tel: links to the callbacks and sends other non-web schemes to an external app. onPageStarted
 * and onReceivedError set errorCode, and onPageFinished reads it to report errors, set the title
 * and inject an image-collecting script once progress reaches 100. The title, errorCode and paying
 * fields are shared by all these callbacks.
 */
package com.selveno.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.webview.activity.BaseLinkActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import toast.ToastUtil;

public class LinkWebViewClient extends WebViewClient {
    public PageCallbacks callbacks;
    public String title;
    public final Context context;
    public String phone;
    /**
     * True from the time a payment page is entered until a later navigation other than the return
     * URL; each change is reported through onPayingChanged.
     */
    public boolean paying;
    /**
     * Zero means the main page loaded without error; it is reset on each navigation and each page
     * start.
     */
    public int errorCode;

    public LinkWebViewClient(Activity activity, String title) {
        this.context = activity;
        this.title = title;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the WebView from loading the URL itself; the super call runs only
        // when handleUrl declines.
        return handleUrl(view, request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // String-based overload for older API levels, with the same routing.
        return handleUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Returns true when the navigation was handled here. Each call first clears errorCode and
     * title and notifies the activity, so a title set before this navigation is lost.
     */
    public final boolean handleUrl(WebView view, String url) {
        TokenStore.isDebuggable(context);
        errorCode = 0;
        title = null;
        refreshActivity();
        // Web URLs load in place (false) unless a branch below reloads or rewrites them itself.
        if (url.startsWith("http") || url.startsWith("https")) {
            if (url.equals("https://www.cityportal.example/pages/ticketsale-h5/index.html/")) {
                // Replaces this exact URL, trailing slash included, with a wrapper page whose
                // query carries the stored token; true cancels the original load.
                view.loadUrl("https://www.cityportal.example/pages/local-life-app/#/sub_information/info/index?src=https%253A%252F%252Fwww.cityportal.example%252Fpages%252Fticketsale-h5%252Findex.html%253Ftoken%253D" + TokenStore.getToken(context) + "%2526chuan%253D1");
                return true;
            } else if (url.contains("mclient.alipay.com/cashier/mobilepay")) {
                // There is no return true here, so the WebView still loads the cashier page
                // itself.
                paying = true;
                if (callbacks != null) {
                    callbacks.onPayingChanged(true);
                }
            } else if (url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                // For ...?a=1&redirect_url=https%3A%2F%2Fx this yields the still-encoded value,
                // which is decoded before it is used as the Referer.
                String redirectUrl = getQueryParam(url, "redirect_url");
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", Uri.decode(redirectUrl));
                // The load is reissued with the extra header, so true cancels the original load,
                // which lacks the header.
                view.loadUrl(url, extraHeaders);
                paying = true;
                if (callbacks != null) {
                    callbacks.onPayingChanged(true);
                }
                return true;
            } else if (paying && !url.contains("aliPay/return_url")) {
                paying = false;
                if (callbacks != null) {
                    callbacks.onPayingChanged(false);
                }
            }
            return false;
        } else if (url.startsWith("tel:")) {
            // Stored with its tel: prefix so getPhone can return it.
            phone = url;
            callbacks.onPhoneCall(url);
            return true;
        } else if (url.startsWith("file:")) {
            return false;
        } else {
            try {
                // Other schemes go to an external app; requiring BROWSABLE and clearing the
                // component and selector limit the match to activities that accept browser links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception exp) {
                // startActivity throws when no app handles the scheme; the toast reports this, and
                // false lets the WebView try the URL.
                ToastUtil.show("您所打开的第三方App未安装！");
                return false;
            }
        }
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Matches by substring, so the first parameter containing name anywhere wins. The value is
     * returned undecoded, or "" when nothing matches. With no "?", indexOf returns -1 and the
     * whole URL is searched.
     */
    public final String getQueryParam(String url, String name) {
        String query = url.substring(url.indexOf("?") + 1);
        String[] params = query.split("&");
        for (String value : params) {
            if (value.contains(name)) {
                return value.replace(name + "=", "");
            }
        }
        return "";
    }

    /**
     * Lets the hosting activity react to a new navigation; in other contexts this does nothing.
     */
    public void refreshActivity() {
        if (context instanceof BaseLinkActivity) {
            BaseLinkActivity linkActivity = (BaseLinkActivity) context;
            linkActivity.onUrlLoading();
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (TokenStore.isDebuggable(context)) {
            view.getProgress();
        }
        // Reports errorCode on every finish, zero included, so the listener can clear an earlier
        // error state.
        if (callbacks != null)
            callbacks.onLoadError(errorCode);
        // Below 100 this is not the final finish, so the title, script and onPageReady wait.
        if (view.getProgress() == 100) {
            if (errorCode == 0) {
                setViewTitle(view);
                // Collects the page's image URLs and passes them to the CommonJS bridge
                view.loadUrl("javascript:(function(){"
                        + "setTimeout(function(){"
                        + "var aa = document.getElementsByTagName('img');" + "  var rr=new Array();"
                        + "  for(var j=0;j<aa.length;j++){" + "    rr[j]=aa[j].src;"
                        + "  }" + " window.CommonJS.setImageList(rr); }, 1000)})()");
            }
            if (callbacks != null) {
                callbacks.onPageReady();
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        TokenStore.isDebuggable(context);
        errorCode = 0;
    }

    /**
     * Counts exact matches of forChar; null or empty text gives 0. For "a.b.c.html" and '.', the
     * result is 3. The loop gives the same count on versions before N, where streams are
     * unavailable.
     */
    public static int countChar(String text, char forChar) {
        if (text == null || text.isEmpty())
            return 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Stream<Character> matches = text.chars().mapToObj(c -> (char) c).filter(c -> c == forChar);
            return (int) matches.count();
        } else {
            int count = 0;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == forChar) {
                    count++;
                }
            }
            return count;
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (TokenStore.isDebuggable(context)) {
            Objects.toString(request.getUrl());
        }
        // Subresource failures are ignored; only an error for the page's current URL sets
        // errorCode.
        if (!request.getUrl().toString().equals(view.getUrl()))
            return;
        errorCode = error.getErrorCode();
        if (errorCode != 0) {
            if (callbacks != null)
                callbacks.onLoadError(errorCode);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // Returns before showing any dialog when the error carries no URL.
        if (error.getUrl() == null) return;
        if (TokenStore.isDebuggable(context)) {
            error.getUrl();
        }
        String message;
        // The wording differs for the main page and for a resource it includes.
        if (error.getUrl().equals(view.getUrl())) {
            message = "该网站的证书不被信任，不可访问";
        } else {
            message = "页面包含证书不安全地址" + error.getUrl() + "，不可访问";
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle("警告");
        builder.setMessage(message).setPositiveButton("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only button cancels the handler, so the insecure load stays blocked.
                handler.cancel();
            }
        }).create().show();
    }

    public void setCallbacks(PageCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * The next onPageFinished reports this value and, if it is nonzero, skips the title and the
     * script.
     */
    public void setError(int value) {
        this.errorCode = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A title from setTitle wins and is used only once. Otherwise the page's own title is used,
     * but it is blanked when empty, URL-like, containing the fixed host name, or having three or
     * more dots plus ".html". For example, "m.site.com/a.html" is blanked.
     */
    public void setViewTitle(WebView webView) {
        if (TextUtils.isEmpty(title)) {
            String webViewTitle = webView.getTitle();
            if (TextUtils.isEmpty(webViewTitle) || webViewTitle.startsWith("http://") || webViewTitle.startsWith("https://") || webViewTitle.contains("cityportal.example") || (countChar(webViewTitle, '.') >= 3 && webViewTitle.contains(".html"))) {
                webViewTitle = "";
            }
            if (context instanceof BaseLinkActivity) {
                BaseLinkActivity activityBase = (BaseLinkActivity) context;
                activityBase.setPageTitle(webViewTitle);
            }
        } else {
            if (context instanceof BaseLinkActivity) {
                BaseLinkActivity activityBase = (BaseLinkActivity) context;
                activityBase.setPageTitle(title);
            }
            title = null;
        }
    }

    /**
     * Listener for load errors, page readiness, payment-mode changes and tel: links.
     */
    public interface PageCallbacks {
        void onLoadError(int error);

        void onPageReady();

        void onPayingChanged(boolean paying);

        void onPhoneCall(String phone);
    }
}
