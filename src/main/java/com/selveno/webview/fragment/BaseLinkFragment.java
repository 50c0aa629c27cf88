package com.selveno.webview.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.webview.MyWebView;
import com.selveno.webview.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.LinkOpener;
import app.navigation.PageRouter;
import app.webbridge.JsBridge;

/**
 * A web page inside a fragment (a type 3 page): the config's "link" in a MyWebView, with the
 * JsBridge as "CommonJS" made with this fragment, and the same page actions as BaseLinkActivity
 * (back in the page history, QR scan).
 */
public class BaseLinkFragment extends BaseFragment {
    public MyWebView webView;
    public JsBridge jsBridge;
    public String url;

    public static BaseLinkFragment newInstance(Bundle args) {
        BaseLinkFragment fragment = new BaseLinkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_base_link;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // The page's config is {"link": ...}; the saved state has no config and keeps the link.
        if (bundle != null && bundle.getString(PageRouter.KEY_CONFIG) != null) {
            try {
                url = new JSONObject(bundle.getString(PageRouter.KEY_CONFIG)).getString("link");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initViews(View view) {
        webView = view.findViewById(R.id.web);
    }

    @Override
    public void initData() {
        // The page's own links open inside the web view, so goBack has a history to go through.
        webView.setWebViewClient(new WebViewClient());
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return;
        }
        jsBridge = new JsBridge(activity, webView, this);
        webView.addJavascriptInterface(jsBridge, "CommonJS");
        webView.loadUrl(url);
    }

    @Override
    public void onPageResume() {

    }

    /**
     * Back inside the page history; at its first page nothing happens, the host screen stays.
     */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void startScan() {
        launchActivity(new ScanOptions().createScanIntent(requireContext()), result -> {
            ScanIntentResult scan = ScanIntentResult.parseActivityResult(result.getResultCode(), result.getData());
            if (scan.getContents() != null && jsBridge != null && jsBridge.isScanOpen()) {
                LinkOpener.open(scan.getContents(), requireContext());
            }
        });
    }
}
