package com.selveno.webview.fragment;

import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.webview.MyWebView;

import app.callback.LinkOpener;
import app.webbridge.JsBridge;

/**
 * A web page inside a fragment: the same page actions as BaseLinkActivity (back in the page
 * history, QR scan) for a JsBridge made with this fragment.
 */
public abstract class BaseLinkFragment extends BaseFragment {
    public MyWebView webView;
    public JsBridge jsBridge;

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
