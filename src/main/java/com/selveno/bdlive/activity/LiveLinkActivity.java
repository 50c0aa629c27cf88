/*
 * Shows a live-room web page in a WebView, built from an id that arrives either as a deep-link URI
 * or as intent extras, and returns the page's playback position to the caller on close. Both the
 * back button and the system back gesture run getPlayTime, which asks the page's getCurrent()
 * script for the position and then finishes through finishWithResult. A positive incoming time is
 * pushed back into the page through setCurrent on each onPageResume. The share popup and the
 * report dialog are each built once and reused, so the report id they capture comes from their
 * first showing.
 */
package com.selveno.bdlive.activity;

import com.selveno.bdlive.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdreport.entity.SendReportParam;
import com.selveno.bdreport.views.ReportView;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.webview.activity.BaseLinkActivity;

import report.ReportSubmitPresenter;

import app.callback.LinkOpener;
import player.FloatPlayerManager;

import app.net.ApiConfig;

import app.callback.CertCallback;

import config.AppConfig;

import toast.ToastUtil;


import app.report.ReportConfig;

import app.theme.WindowUtils;

public class LiveLinkActivity extends BaseLinkActivity {
    /**
     * Root layout whose padding follows the status bar and the on-screen keyboard.
     */
    public RelativeLayout pageLayout;

    public ImageView backButton, shareButton;

    public ReportSubmitPresenter reportPresenter;

    /**
     * The page's domainId from the launch intent; if it is null, initData ends the activity.
     */
    public String reportId;

    public SharePopupWindow sharePopup;

    /**
     * Position passed in at launch; only a value above 0 is replayed into the page.
     */
    public long playTime;

    private void hideShareButton(){
        this.shareButton.setVisibility(View.GONE);
    }

    /**
     * Back does not finish directly; it first asks the page for its playback position.
     */
    private void onBackButtonClick(View view){
        getPlayTime();
    }

    private void onShareButtonClick(View view){
        showSharePopup();
    }

    /**
     * Ids come from the share popup: 4 reloads the page, 9 opens the report dialog, and other ids
     * are ignored here.
     */
    private void onShareItemSelected(String reportId, int id, boolean sel){
        switch (id){
            case 4:
                webView.reload();
                break;
            case 9:
                showReportView(reportId);
                break;
        }
    }

    /**
     * reportId is the page's domainId and is sent as the table id.
     */
    private void sendReport(ReportType reportType, String reportId){
        // Fills the report request. The presenter is built on the first report and then reused;
        // its callback shows a success message or the server's error text.
        SendReportParam sendReportParam = new SendReportParam();
        sendReportParam.setClassify(3);
        sendReportParam.setType("1663225440690");
        sendReportParam.setCategory(reportType.getCode());
        sendReportParam.setCategoryText(reportType.getName());
        sendReportParam.setTableId(reportId);
        sendReportParam.setDel(0);

        if (reportPresenter == null){
            reportPresenter = new ReportSubmitPresenter(this, new CertCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.show("举报成功");
                }

                @Override
                public void error(int code, String errorMessage) {
                    ToastUtil.show(errorMessage);
                }

                @Override
                public void finish() {

                }
            });
        }
        reportPresenter.submitReport(sendReportParam);
    }

    /**
     * The popup is built once. The report item (id 9) is added only if the url at that moment is a
     * live studio page and reporting is switched on, and that url's domainId query value is
     * captured for later reports.
     */
    private void showSharePopup(){
        if (sharePopup == null){
            sharePopup = new SharePopupWindow(this, true, false);
            String reportId = null;
            if (url.contains("/Livestudio/index2.html")){
                reportId = Uri.parse(url).getQueryParameter("domainId");
                if (ReportConfig.getInstance().isReportOn()){
                    sharePopup.addShareItem(new ShareItem(R.mipmap.report_icon, "举报", 9));
                }
            }
            String finalReportId = reportId;
            sharePopup.setItemClickListener((id, sel) -> onShareItemSelected(finalReportId, id, sel));
        }
        // An empty title is first filled from the WebView, so the share data carries a title.
        if (titleView.getText().toString().isEmpty()){
            this.webViewClient.setViewTitle(this.webView);
        }
        String shareUrl = getShareUrl();
        sharePopup.setShareData(titleView.getText().toString(), shareUrl, shareDesc, shareImageUrl);
        sharePopup.show(getWindow());
    }

    public ReportView reportView;

    /**
     * The dialog and its listener are built once, so later calls reuse the report id captured on
     * the first call.
     */
    private void showReportView(String reportId){
        if (reportView == null){
            reportView = new ReportView(this);
            reportView.setListener(reportType -> onReportTypeSelected(reportId, reportType));
        }
        reportView.show();
    }

    // Reads the current playback position from the page, then closes with it as result
    private void getPlayTime(){
        // Posting to the main looper keeps the script call on the UI thread, which WebView
        // requires.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(this::requestPlayTime);
    }

    private void registerBackHandler(){
        // The callback is enabled from the start, so the system back gesture also goes through the
        // play-time request instead of finishing at once.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true){
            @Override
            public void handleOnBackPressed() {
                finishWithPlayTime(LiveLinkActivity.this);
            }
        });
    }

    public static void finishWithPlayTime(LiveLinkActivity activity){
        activity.getPlayTime();
    }

    /**
     * Keys match the extras branch of initData.
     */
    public static Intent createIntent(Context context, String id, String title, long time){
        Intent intent = new Intent(context, LiveLinkActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("time", time);
        return intent;
    }

    /**
     * Receives the script result. For example, "83.6" becomes 83 and is returned as the "time"
     * extra with RESULT_OK. A value that does not parse, such as "null" when the script returns
     * nothing, gives RESULT_CANCELED. The finally block finishes the activity in both cases.
     */
    public final void finishWithResult(String result){
        try{
            double time = Double.parseDouble(result);
            long playTime = (long) time;
            Intent intent = new Intent();
            intent.putExtra("time", playTime);
            setResult(RESULT_OK, intent);
        }catch (Exception e){
            setResult(RESULT_CANCELED);
        }finally {
            finish();
        }
    }

    public final void requestPlayTime(){
        // evaluateJavascript hands its JSON-encoded result to finishWithResult on the UI thread.
        webView.evaluateJavascript("javascript:getCurrent()", this::finishWithResult);
    }

    @Override
    public void onPageFinished() {
        // Hides the share button after each page load.
        runOnUiThread(this::hideShareButton);
    }

    @Override
    public void initData() {
        super.initData();

        // Any floating player is closed before this page opens.
        FloatPlayerManager.getInstance(this).closePlayer();

        Intent intent = getIntent();
        if (intent != null) {
            // A view intent carries id and title as query parameters of its data URI, and other
            // intents carry them as extras; the time is an extra either way.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    reportId = uri.getQueryParameter("id");
                    pageTitle = uri.getQueryParameter("title");
                    playTime = intent.getLongExtra("time", 0);
                }
            } else {
                reportId = intent.getStringExtra("id");
                pageTitle = intent.getStringExtra("title");
                playTime = intent.getLongExtra("time", 0);
            }
        }

        // Without an id no page url can be built, so the activity closes at once.
        if (this.reportId == null){
            finish();
            return;
        }

        url = "https://" + ApiConfig.getInstance().getUrl() + AppConfig.LIVE_PAGE_PATH + "?domainId=" + reportId;

        // These views come from initView, which must already have run.
        backButton.setOnClickListener(this::onBackButtonClick);

        shareButton.setOnClickListener(this::onShareButtonClick);

        initWebView();

        registerBackHandler();

        this.setTitleBarVisible(false);
    }

    /**
     * Close button of the dialog from showUnsafePageDialog; it finishes directly, without asking
     * the page for its position.
     */
    public final void onDialogCloseClicked(View view){
        finish();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_live_link);

        WindowUtils.setLightStatusBarFullscreen(this);

        WindowUtils.setStatusBarColor(this, R.color.trans_0);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // webView, titleView, loadingView and netErrView are inherited fields that are filled
        // here.
        webView = findViewById(R.id.web);

        titleView = findViewById(R.id.title);

        backButton = findViewById(R.id.back_btn);

        shareButton = findViewById(R.id.share_btn);

        loadingView = findViewById(R.id.loading);

        netErrView = findViewById(R.id.net_err);

        pageLayout = findViewById(R.id.page_out);
    }

    /**
     * Results of evaluateScript are ignored.
     */
    public final void onScriptResult(String result){

    }

    public final void evaluateScript(String script){
        webView.evaluateJavascript(script, this::onScriptResult);
    }

    public final void onReportTypeSelected(String reportId, ReportType reportType){
        sendReport(reportType, reportId);
        reportView.hide();
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Top padding follows the status bar, and bottom padding is the keyboard height beyond the
     * navigation bar. For example, a keyboard inset of 900 with a 48 bar gives 852; with the
     * keyboard closed, 0 - 48 is clamped to 0.
     */
    @Override
    public void applyWindowInsets(WindowInsetsCompat windowInsets) {
        super.applyWindowInsets(windowInsets);
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
        Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        pageLayout.setPadding(0, bars.top, 0, Math.max(insets.bottom - bars.bottom, 0));
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * The dialog cannot be cancelled, so its close button, which finishes the activity, is the
     * only way out.
     */
    @Override
    public void showUnsafePageDialog() {
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("为了您的访问安全，暂不支持打开该页面")
                .setCancelable(false)
                .setPositiveButton("关闭", this::onDialogCloseClicked)
                .create().show();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();

        // Only a positive start time is sent; for playTime 125 the script is
        // javascript:setCurrent(125). It is posted to the main thread on every resume.
        if(playTime > 0){
            String script = "javascript:setCurrent(" + playTime + ")";
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> evaluateScript(script));
        }
    }

    /**
     * Reapplies the fullscreen light status bar and transparent color after the base class
     * restores its window style.
     */
    @Override
    public void restoreWindowStyle() {
        super.restoreWindowStyle();
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, R.color.trans_0);
    }

    /**
     * Overwrites url and pageTitle with the values stored by onSaveInstanceState under the same
     * keys.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        url = savedInstanceState.getString("url");
        pageTitle = savedInstanceState.getString("pageTitle");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("pageTitle", pageTitle);
    }

    @Override
    public void onStatusBarHeight(int top) {
        // Runs from super.applyWindowInsets, before applyWindowInsets sets the keyboard padding.
        pageLayout.setPadding(0, top, 0, 0);
    }
}
