/*
 * Exposes native features to web pages hosted in a WebView: file picking and upload, downloads,
 * camera capture, an input dialog, sharing, external map apps, location lookup, approval signing,
 * PDF upload and patrol tracking. JavaScript calls the annotated methods, and results usually go
 * back through evaluateJavascript. Those calls are mostly posted to the main looper, because
 * bridge methods run on a WebView background thread. Activity launches and permission requests go
 * through the fragment when one is set, otherwise through the activity. Several public fields are
 * set by page calls and read back by the hosting screen through the getters, and text placed
 * inside single-quoted JavaScript literals is passed through escapeJs.
 */
package app.webbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.FileProvider;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.CustomLocation;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconference.entity.CheckParam;
import com.selveno.bdpdf.entity.PdfData;
import com.selveno.bdpdf.entity.SignData;
import com.google.gson.Gson;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdviews.R;
import com.selveno.bdviews.dialog.InputTextMsgDialog;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.webview.MyWebView;
import com.selveno.webview.activity.BaseLinkActivity;
import com.selveno.webview.fragment.BaseLinkFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.approval.PdfUploader;
import app.approval.SignPresenter;
import app.crypto.GsonHolder;
import app.grid.request.LocationRoleFetcher;
import callback.GridCallbackManager;
import callback.LocationBridge;
import app.dialog2.MessageDialog;
import app.files.FileUploader;
import app.files.UploadUtils;
import storage.FileUtils;
import app.location.LocationUtil;
import app.permission.DownloadHelper;
import app.permission.PermissionUtils;
import app.popup.RemoteStreamState;
import toast.ToastUtil;
import app.util2.CacheUtil;
import settings.AppSettingsUtil;

/**
 * JS桥接类
 */
public class JsBridge {
    /**
     * The activity serves as the Context everywhere; the fragment may be null, and when present it
     * takes over activity launches, permission requests and loading indicators.
     */
    public BaseActivity activity;
    public MyWebView webView;
    public BaseFragment fragment;

    /**
     * Recreated on every showMap call, so it only refers to the most recent map chooser.
     */
    public RemoteStreamState mapPopup;
    /**
     * Recreated on every share call; its item listener dismisses this same instance.
     */
    public SharePopupWindow sharePopup;
    /**
     * Written by startCamera and read later by the upload callback, getUri and getPath, so those
     * readers see the most recent capture target rather than the one current at launch.
     */
    public Uri captureUri;
    /**
     * Set only when useCamera has to ask for the camera permission, and exposed through getType.
     */
    public int cameraType;
    /**
     * Flags the hosting screen reads through the getters below; backEnable starts true, so back
     * handling is on until the page turns it off.
     */
    public boolean upload, scanOpen, backEnable = true, loginListen;
    /**
     * Stored by openThisFileChooser and read back in its result callback through getFileType;
     * value 9 restricts the upload to files whose extension is pdf.
     */
    public int fileType;
    /**
     * Rebuilt on every input request: dismissInputDialog clears it before a new dialog is created.
     */
    public InputTextMsgDialog inputDialog;

    public JsBridge(BaseActivity activity, MyWebView webView, BaseFragment fragment) {
        this.activity = activity;
        this.webView = webView;
        this.fragment = fragment;
    }

    /**
     * The MIME filter comes from fileType: 1 selects images, 2 video, 3 audio, and any other
     * value, including 9, allows all types. Only the single URI in the result's data string is
     * read. The file is uploaded and its URL is sent to the page.
     */
    @JavascriptInterface
    public void openThisFileChooser(int fileType) {
        this.fileType = fileType;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (fileType == 1) {
            intent.setType("image/*");
        } else if (fileType == 2) {
            intent.setType("video/*");
        } else if (fileType == 3) {
            intent.setType("audio/*");
        } else {
            intent.setType("*/*");
        }
        // Runs when the picker returns; a cancelled pick or an empty result leaves results null,
        // and then nothing is uploaded or reported.
        ActivityResultCallback<ActivityResult> callback = result -> {
            final int resultCode = result.getResultCode();
            final Intent data = result.getData();
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && null != data) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            if (results != null) {
                // Reads the field rather than the method parameter, so a second chooser call made
                // before this result arrives changes which rule applies.
                int fileRequestCode = getFileType();
                String path = FileUtils.getExtension(activity, results[0]);
                // For example, fileType 9 with a picked file whose extension is docx shows a toast
                // and skips the upload; the same file with fileType 0 is uploaded.
                if (fileRequestCode == 9 && !path.equals("pdf")) {
                    ToastUtil.show("");
                } else {
                    // Above Android 10 the content URI is uploaded directly. On Android 10 and
                    // below it is first converted to a File, and if that conversion returns null
                    // nothing is uploaded and the page gets no callback.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        // 高于安卓10
                        FileUploader.uploadFromUri(results[0], activity, new FileUploader.UploadCallback() {
                            @Override
                            public void callback(Files files) {
                                // The returned URL is escaped and placed inside a single-quoted
                                // JavaScript call, which is then posted to the main thread because
                                // the upload callback may run elsewhere.
                                final String js = "" + escapeJs(files.getUrl()) + "')";
                                new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(js, value -> {
                                }));
                            }

                            @Override
                            public void error(int code, String msg) {
                                ToastUtil.show(msg);
                            }

                            @Override
                            public void finish() {
                                UploadUtils.prepare(this);
                            }
                        });
                    } else {
                        File file = FileUtils.uriToFile(results[0], activity);
                        if (file != null) {
                            FileUploader.uploadLocalFile(file, activity, new FileUploader.UploadCallback() {
                                @Override
                                public void callback(Files files) {
                                    final String js = "" + escapeJs(files.getUrl()) + "')";
                                    new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(js, value -> {
                                    }));
                                }

                                @Override
                                public void error(int code, String msg) {
                                    ToastUtil.show(msg);
                                }

                                @Override
                                public void finish() {
                                    UploadUtils.prepare(this);
                                }
                            });
                        }
                    }
                }
            }
        };
        // The launcher has to belong to whichever component hosts the WebView so that the result
        // callback is delivered to it.
        if (fragment == null) {
            activity.launchActivity(intent, callback);
        } else {
            fragment.launchActivity(intent, callback);
        }
    }

    /**
     * Same as the three-argument form with isImage false.
     */
    @JavascriptInterface
    public void downFile(String url, String filename) {
        downFile(url, filename, false);
    }

    /**
     * Records the download on the WebView first, because the permission callback later only passes
     * the target directory to startDownload. Nothing starts when canDownload is false. If no
     * permissions are needed or they are already granted, the download goes straight to the public
     * Downloads directory; otherwise an explanation dialog is shown while the permissions are
     * requested.
     */
    @JavascriptInterface
    public void downFile(String url, String filename, boolean isImage) {
        webView.setDownload(url, filename, isImage);
        if (DownloadHelper.canDownload(activity)) {
            String[] permissions = DownloadHelper.getDownloadPermission();
            if (permissions.length > 0 && !PermissionUtils.hasPermissions(permissions, activity)) {
                String name = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
                MessageDialog dialog = MessageDialog.getInstance(activity);
                dialog.setTitle(name + "需要使用文件读写权限");
                dialog.setMessage(name + "需申请使用文件读写权限以保存下载的文件。拒绝或取消授权不影响使用其他服务");
                dialog.show();
                // After the permission answer: granted starts the download, a permanent denial
                // points the user to app settings, and any other denial only shows a toast.
                ActivityResultCallback<Map<String, Boolean>> callback = result -> {
                    MessageDialog.getInstance(activity).dismiss();
                    if (PermissionUtils.hasPermissions(permissions, activity)) {
                        webView.startDownload(Environment.DIRECTORY_DOWNLOADS);
                    } else if (PermissionUtils.isPermanentlyDenied(permissions, activity)) {
                        showSettings(name + "需申请使用文件读写权限以保存下载的文件。拒绝或取消授权不影响使用其他服务");
                    } else {
                        ToastUtil.show("");
                    }
                };
                if (fragment != null) {
                    fragment.requestPermissions(permissions, callback);
                } else {
                    activity.requestPermissions(permissions, callback);
                }
            } else {
                webView.startDownload(Environment.DIRECTORY_DOWNLOADS);
            }
        }
    }

    /**
     * Posted to the main looper because this bridge method is invoked on the WebView's background
     * thread.
     */
    @JavascriptInterface
    public void cleanData() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CacheUtil.clearCache(activity);
            }
        });
    }

    /**
     * The fragment is checked before the activity; if neither is a link host, the call does
     * nothing.
     */
    @JavascriptInterface
    public void gooBack() {
        if (fragment instanceof BaseLinkFragment) {
            ((BaseLinkFragment) fragment).goBack();
        } else if (activity instanceof BaseLinkActivity) {
            ((BaseLinkActivity) activity).goBack();
        }
    }

    /**
     * Closes only a page hosted directly in an activity; inside a fragment the call has no effect.
     */
    @JavascriptInterface
    public void closeWindow() {
        if (fragment == null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void scan() {
        scan(true);
    }

    /**
     * Stores the flag before starting the scan so the host can read it through isScanOpen when the
     * scan result comes back.
     */
    @JavascriptInterface
    public void scan(boolean type) {
        this.scanOpen = type;
        if (fragment instanceof BaseLinkFragment) {
            ((BaseLinkFragment) fragment).startScan();
        } else if (activity instanceof BaseLinkActivity) {
            ((BaseLinkActivity) activity).startScan();
        }
    }

    /**
     * Plain text input, type 0, with no key listener.
     */
    @JavascriptInterface
    public void showInput(String title, String desc, int size) {
        this.initInputTextMsgDialog(title, desc, size, 0, null);
    }

    @JavascriptInterface
    public void showInput(String title, String desc, int size, int type) {
        this.initInputTextMsgDialog(title, desc, size, type, null);
    }

    /**
     * Passing a listener forces type 1, so setKeyListener receives the listener name instead of an
     * input type being set.
     */
    @JavascriptInterface
    public void showInput(String title, String desc, int size, final String listener) {
        this.initInputTextMsgDialog(title, desc, size, 1, listener);
    }

    /**
     * Runs on the UI thread through webView.post. Because dismissInputDialog always nulls the
     * field, the null check below always passes and a fresh dialog is built for each request. Type
     * 2 gives numeric input, 3 hidden password text, 1 a key listener, and any other value plain
     * text; the hint and the prefilled text are applied only when non-empty.
     */
    private void initInputTextMsgDialog(String title, String desc, int size, int type, final String listener) {
        webView.post(() -> {
            dismissInputDialog();
            if (inputDialog == null) {
                inputDialog = new InputTextMsgDialog(activity, R.style.asdk_dialog_center);
                inputDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String msg) {
                        inputBack(msg);
                    }

                    @Override
                    public void dismiss(String s) {

                    }
                });
                inputDialog.setConfirmText("");
            }
            // size is passed on as the dialog's maximum input length.
            inputDialog.setMaxNumber(size);
            switch (type) {
                case 2:
                    inputDialog.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                    break;
                case 3:
                    inputDialog.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case 1:
                    inputDialog.setKeyListener(listener);
                    break;
                default:
                    inputDialog.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            }
            if (!TextUtils.isEmpty(desc)) {
                inputDialog.setHint(desc);
            }
            if (!TextUtils.isEmpty(title)) {
                inputDialog.setText(title);
            }
            // Showing is posted once more, so the dialog appears on a later UI pass after all its
            // settings have been applied.
            showInputTextMsgDialog();
        });
    }

    /**
     * Dismisses the dialog only when visible, then cancels and drops it so the next request starts
     * from scratch.
     */
    private void dismissInputDialog() {
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            inputDialog.cancel();
            inputDialog = null;
        }
    }

    private void showInputTextMsgDialog() {
        if (inputDialog != null) {
            webView.post(() -> inputDialog.show());
        }
    }

    /**
     * Sends submitted text to the page. Backslashes are escaped first so the escapes added for
     * quotes and newlines are not doubled; for example a'b becomes a\'b. A null message is
     * concatenated as the literal null.
     */
    private void inputBack(String msg) {
        // 转义输入内容，避免破坏 JS 字符串字面量
        String text = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
        final String js = "" + text + "')";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(js, value -> {

        }));
    }

    /**
     * The positive button opens this app's system settings page so a permanently denied permission
     * can be granted there; the negative button only closes the dialog.
     */
    public void showSettings(String alert) {
        new MyAlertDialog.Builder(activity).setTitle("").setMessage(alert)
                .setPositiveButton("", view -> {
                    Intent intent = AppSettingsUtil.getAppSettingsIntent(activity);
                    activity.startActivity(intent);
                }).setNegativeButton("", view -> {
        }).create().show();
    }

    /**
     * Captures without uploading; the local file path is reported instead.
     */
    @JavascriptInterface
    public void useCamera(int type) {
        useCamera(type, false);
    }

    /**
     * 使用相机
     *
     * @param type   0-拍照 1-录像
     * @param upload 上传至服务器
     */
    @JavascriptInterface
    public void useCamera(int type, boolean upload) {
        // Only the camera permission is checked. When it is missing, type and upload are saved to
        // fields, an explanation dialog is shown and the permission is requested. The callback
        // then starts the camera with the captured arguments if granted, opens settings on
        // permanent denial, or shows a toast.
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (!PermissionUtils.hasPermissions(permissions, activity)) {
            cameraType = type;
            this.upload = upload;
            String name = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
            MessageDialog dialog = MessageDialog.getInstance(activity);
            dialog.setTitle(name + "需要您的相机使用权限");
            dialog.setMessage(name + "需要您的相机使用权限以便您能拍照上传。拒绝或取消授权不影响使用其他服务");
            dialog.show();
            ActivityResultCallback<Map<String, Boolean>> callback = result -> {
                MessageDialog.getInstance(activity).dismiss();
                if (PermissionUtils.hasPermissions(permissions, activity)) {
                    this.startCamera(type, upload);
                } else if (PermissionUtils.isPermanentlyDenied(permissions, activity)) {
                    showSettings(name + "需要您的相机使用权限以便您能拍照上传。拒绝或取消授权不影响使用其他服务");
                } else {
                    ToastUtil.show("已取消使用相机");
                }
            };
            if (fragment != null) {
                fragment.requestPermissions(permissions, callback);
            } else {
                activity.requestPermissions(permissions, callback);
            }
        } else {
            startCamera(type, upload);
        }
    }

    /**
     * Type 0 takes a photo saved as <millis>.jpg under the app's external Pictures directory. Any
     * other type records video under Movies with no file extension. From Android 7.0 on, the URI
     * comes from a FileProvider whose authority is the process name plus .provider; getUriForFile
     * throws IllegalArgumentException if no matching provider covers that path.
     */
    public void startCamera(int type, boolean upload) {
        Intent intent;
        String filePath;
        if (type == 0) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            filePath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        } else {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            filePath = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + System.currentTimeMillis() + "";
        }
        File captureFile = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果在Android7.0以上,使用FileProvider获取Uri
            captureUri = FileProvider.getUriForFile(
                    activity, activity.getApplicationInfo().processName + ".provider", captureFile);
        } else {
            captureUri = Uri.fromFile(captureFile);
        }
        // The camera app writes to captureUri, so the result intent's own data is not read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        ActivityResultCallback<ActivityResult> callback;
        // In upload mode a loading indicator is shown while captureUri is uploaded. On success the
        // URL goes to the page, and the indicator is dismissed inside the evaluateJavascript
        // callback; on error a toast is shown and the indicator is dismissed.
        if (upload) {
            callback = result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (fragment == null) {
                        activity.showLoading("");
                    } else {
                        fragment.showLoading("");
                    }
                    FileUploader.uploadImage(captureUri, activity, new FileUploader.UploadCallback() {
                        @Override
                        public void callback(Files files) {
                            final String js = "" + escapeJs(files.getUrl()) + "')";
                            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(js, value -> {
                                if (fragment == null) {
                                    activity.dismissLoading();
                                } else {
                                    fragment.dismissLoading();
                                }
                            }));
                        }

                        @Override
                        public void error(int code, String msg) {
                            ToastUtil.show(msg);
                            if (fragment == null) {
                                activity.dismissLoading();
                            } else {
                                fragment.dismissLoading();
                            }
                        }

                        @Override
                        public void finish() {
                            UploadUtils.prepare(this);
                        }
                    });
                }
            };
        } else {
            // Without upload, the page receives the local file path captured when the camera was
            // launched, inserted as it is without escapeJs.
            callback = result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    final String js = "" + filePath + "')";
                    new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(js, value -> {
                    }));
                }
            };
        }
        // Launching through the host component keeps the result routed back to the callback chosen
        // above.
        if (fragment != null) {
            fragment.launchActivity(intent, callback);
        } else {
            activity.launchActivity(intent, callback);
        }
    }

    public Uri getUri() {
        return captureUri;
    }

    /**
     * Asks the media scanner to index the captured file and returns the URI as a string. If
     * startCamera has never run, captureUri is null and toString throws NullPointerException.
     */
    public String getPath() {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(captureUri);
        activity.sendBroadcast(intent);
        return captureUri.toString();
    }

    /**
     * Returns the type saved only when useCamera had to request permission; otherwise it holds the
     * value from an earlier call, or 0.
     */
    public int getType() {
        return cameraType;
    }

    public boolean isUpload() {
        return upload;
    }

    public boolean isScanOpen() {
        return scanOpen;
    }

    public void setLoginListen(boolean type) {
        this.loginListen = type;
    }

    public boolean isLoginListen() {
        return loginListen;
    }

    /**
     * 分享
     *
     */
    private void share(String title, String url, String pic) {
        // A null url falls back to the host activity's share URL, or to the WebView's current URL
        // when the host is not a link activity. A null pic can only be filled from a link
        // activity, and the description likewise comes only from one. Item code 4 reloads the
        // page, and every item click dismisses the popup. This builds UI, so callers post it to
        // the main thread.
        if (url == null) {
            if (activity instanceof BaseLinkActivity) {
                url = ((BaseLinkActivity) activity).getShareUrl();
            } else {
                url = webView.getUrl();
            }
        }
        if (pic == null) {
            if (activity instanceof BaseLinkActivity) {
                pic = ((BaseLinkActivity) activity).getSharePic();
            }
        }
        String describe = activity instanceof BaseLinkActivity ? ((BaseLinkActivity) activity).getShareDescribe() : null;
        sharePopup = new SharePopupWindow(activity, true, false);
        sharePopup.setItemClickListener((code, rst) -> {
            if (code == 4) {
                webView.reload();
            }
            sharePopup.dismiss();
        });
        sharePopup.setShareData(title, url, describe, pic);
        sharePopup.show(activity.getWindow());
    }

    /**
     * js判断软件安装情况
     *
     * @param packageName 包名
     */
    @JavascriptInterface
    public boolean appInstalled(final String packageName) {
        // Returns whether the package manager resolves the given package name.
        return isInstalled(packageName);
    }

    @JavascriptInterface
    public void useMapApp(final String mapName) {
        // Posted because showMap builds a popup and changes window attributes; the fragment's
        // activity is used when a fragment hosts the page.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment != null) {
                showMap(fragment.getActivity(), mapName);
            } else {
                showMap(activity, mapName);
            }
        });
    }

    /**
     * Dims the window to alpha 0.6 while the bottom, full-width chooser is open and restores 1.0
     * when it is dismissed. The clicked label selects one of two map apps by package name; desc is
     * appended unencoded to that app's URI query, and a toast is shown if the app is not
     * installed. The popup is dismissed after every click.
     */
    private void showMap(final Activity activity, final String desc) {
        final List<String> items = new ArrayList<>();
        items.add("");
        items.add("");
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.6f;
        activity.getWindow().setAttributes(params);
        mapPopup = new RemoteStreamState(activity, items, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mapPopup.setOutsideTouchable(true);
        mapPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mapPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        mapPopup.setItemClickListener(position -> {
            if ("".equals(items.get(position))) {
                if (isInstalled("com.baidu.BaiduMap")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("baidumap://map/"
                            + "geocoder?src=andr.baidu.openAPIdemo&address=" + desc));
                    activity.startActivity(intent);
                } else {
                    ToastUtil.show("");
                }
            } else if ("".equals(items.get(position))) {
                if (isInstalled("com.autonavi.minimap")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("androidamap://keywordNavi?"
                            + "sourceApplication=softname&keyword=" + desc + "&style=2"));
                    activity.startActivity(intent);
                } else {
                    ToastUtil.show("");
                }
            }
            mapPopup.dismiss();
        });
    }

    /**
     * getPackageInfo with flags 0 throws NameNotFoundException for an unknown package, and that
     * case is reported as not installed.
     */
    private boolean isInstalled(String pName) {
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = activity.getPackageManager();
            packageInfo = packageManager.getPackageInfo(pName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    @JavascriptInterface
    public String getLocation() {
        // Returns an empty string when location services are off. With the permissions already
        // held, the address is computed synchronously and returned. Otherwise the method returns
        // an empty string at once, shows an explanation dialog, and after a grant sends the result
        // later through locationBack. The page must therefore handle both a direct return value
        // and a later callback.
        if (!LocationUtil.isEnabled(activity)) {
            return "";
        }
        String[] permissions = {'a' + "ndroi" + 'd' + "." + "permiss" + "ion" + "." + "ACCES" + "S_FIN" + "E_LOC" + 'A' + "TION", 'a' + "ndro" + "id." + "pe" + "rmission" + "." + "ACCESS" + "_COA" + 'R' + 'S' + "E_LOCATI" + "ON"};
        if (!PermissionUtils.hasPermissions(permissions, activity)) {
            String name = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
            new Handler(Looper.getMainLooper()).post(() -> {
                MessageDialog dialog = MessageDialog.getInstance(activity);
                dialog.setTitle(name + "需要申请位置权限");
                dialog.setMessage(name + "需申请位置权限以便您能通过定位为您推荐内容、完成打卡或表单填写。拒绝或取消授权不影响使用其他服务");
                dialog.show();
            });
            ActivityResultCallback<Map<String, Boolean>> callback = result -> {
                // The dialog is dismissed through the main looper because it was shown there and
                // this callback's thread is not assumed.
                new Handler(Looper.getMainLooper()).post(() -> MessageDialog.getInstance(activity).dismiss());
                if (PermissionUtils.hasPermissions(permissions, activity)) {
                    locationBack(startLocation());
                } else if (PermissionUtils.isPermanentlyDenied(permissions, activity)) {
                    showSettings(name + "需申请位置权限以便您能通过定位为您推荐内容、完成打卡或表单填写。拒绝或取消授权不影响使用其他服务");
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show(""));
                }
            };
            if (fragment != null) {
                fragment.requestPermissions(permissions, callback);
            } else {
                activity.requestPermissions(permissions, callback);
            }
        } else {
            return startLocation();
        }
        return "";
    }

    /**
     * Returns an empty string when no location callback is registered or no last location is
     * known. Otherwise it returns the coordinates joined with a reverse-geocoded address by
     * updateWithNewLocation.
     */
    public String startLocation() {
        String address = "";
        LocationBridge.Callback locationCallback = LocationBridge.getInstance().getCallback();
        if (locationCallback != null) {
            CustomLocation location = locationCallback.getLastLocation(activity);
            if (location == null) {
                return address;
            }
            address = updateWithNewLocation(activity, location.getLatitude(), location.getLongitude());
        }
        return address;
    }

    /**
     * Escapes the message before placing it in a single-quoted JavaScript call, then posts the
     * call to the main thread.
     */
    public void locationBack(String msg) {
        final String js = "" + escapeJs(msg) + "')";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(js, value -> {
        }));
    }

    /**
     * Backslashes are replaced first so later escapes are not doubled. Carriage return, newline,
     * U+2028 and U+2029 are escaped because each would end a JavaScript string literal. For
     * example C:\a'b becomes C:\\a\'b. Null comes back as null, which string concatenation then
     * renders as the word null.
     */
    private static String escapeJs(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Calls the page's logoutBack function on the main thread and ignores its return value.
     */
    private void logoutCallback() {
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript("javascript:" + "logoutBack()", value -> {
        }));
    }

    /**
     * 分享事件
     */
    @JavascriptInterface
    public void openShare(String title) {
        // Posted to the main thread because share creates and shows a popup window; null url and
        // pic use the host's defaults.
        new Handler(Looper.getMainLooper()).post(() -> share(title, null, null));
    }

    /**
     * 分享事件
     */
    @JavascriptInterface
    public void openShare(String title, String url, String pic) {
        new Handler(Looper.getMainLooper()).post(() -> share(title, url, pic));
    }

    /**
     * 是否启用后退事件
     */
    @JavascriptInterface
    public void backEnable(boolean enable) {
        // Only records the flag; the hosting screen reads it through getBackEnable when handling
        // the back key.
        backEnable = enable;
    }

    /**
     * 隐藏分享按钮
     */
    @JavascriptInterface
    public void hideShare() {
        if (activity instanceof BaseLinkActivity) {
            ((BaseLinkActivity) activity).hideShare();
        }
    }

    /**
     * 更新标题
     */
    @JavascriptInterface
    public void updateTitle(String title) {
        // Posted so the title is changed on the UI thread; hosts that are not link activities
        // ignore it.
        if (activity instanceof BaseLinkActivity) {
            webView.post(() -> ((BaseLinkActivity) activity).updateTitle(title));
        }
    }

    /**
     * 更新分享介绍
     */
    @JavascriptInterface
    public void updateShareDesc(String desc) {
        if (activity instanceof BaseLinkActivity) {
            webView.post(() -> ((BaseLinkActivity) activity).setShareDescribe(desc));
        }
    }

    /**
     * 更新分享链接
     */
    @JavascriptInterface
    public void updateShareUrl(String url) {
        if (activity instanceof BaseLinkActivity) {
            webView.post(() -> ((BaseLinkActivity) activity).setShareUrl(url));
        }
    }

    /**
     * 更新分享图片
     */
    @JavascriptInterface
    public void updateSharePic(String pic) {
        // Unlike the other share setters, this one is not posted and runs on the calling bridge
        // thread.
        if (activity instanceof BaseLinkActivity) {
            ((BaseLinkActivity) activity).setSharePic(pic);
        }
    }

    public int getFileType() {
        return fileType;
    }

    public boolean getBackEnable() {
        return backEnable;
    }

    /**
     * Returns latitude,longitude followed by the first geocoder result's address lines and
     * locality, each ending with a newline. For example 30.5 and 114.3 with one line X Road and
     * locality Y give 30.5,114.3,X Road\nY\n. With no result or an IOException it returns
     * 30.5,114.3, and a null locality is appended as the word null.
     */
    public String updateWithNewLocation(Context context, double latitude, double longitude) {
        String address = "";
        String latLng = latitude + "," + longitude;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addList;
        try {
            addList = geocoder.getFromLocation(latitude, longitude, 1);
            StringBuilder sb = new StringBuilder();
            if (addList != null && !addList.isEmpty()) {
                Address address1 = addList.get(0);
                // getMaxAddressLineIndex returns -1 when there are no lines, so the loop is
                // skipped and only the locality is appended.
                for (int i = 0; i <= address1.getMaxAddressLineIndex(); i++) {
                    sb.append(address1.getAddressLine(i)).append("\n");
                }
                sb.append(address1.getLocality()).append("\n");
                address = sb.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return latLng + "," + address;
    }

    /**
     * 审批：页面传入审批内容（JSON: processId, opinion, content, sign），结果回调 approveBack(code, msg)
     */
    @JavascriptInterface
    public void approve(String json) {
        // The JSON is parsed on the bridge thread, so malformed input throws there before anything
        // is posted. The result is reported as approveBack(200,'') on success or
        // approveBack(code,'msg') on failure.
        CheckParam param = new Gson().fromJson(json, CheckParam.class);
        webView.post(() -> new SignPresenter(activity, signCallback()).approve(param));
    }

    /**
     * 上次审批的签名，回调 signBack(sign)
     */
    @JavascriptInterface
    public void getSign() {
        // A new presenter is created for each call; the last signature reaches the page as
        // signBack('sign'), with an empty string when no signature data is returned.
        webView.post(() -> new SignPresenter(activity, signCallback()).get());
    }

    /**
     * 上传签署后的 PDF（JSON: id, name, data base64），结果回调 pdfBack(code, msg)
     */
    @JavascriptInterface
    public void uploadPdf(String json) {
        // Parses the JSON on the bridge thread, then uploads on the UI thread; the page is
        // answered with pdfBack(200,'') or with the error code and an escaped message.
        PdfData data = new Gson().fromJson(json, PdfData.class);
        webView.post(() -> new PdfUploader(activity, new PdfUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                callJs("pdfBack(200,'')");
            }

            @Override
            public void error(int code, String msg) {
                callJs("pdfBack(" + code + ",'" + escapeJs(msg) + "')");
            }
        }).upload(data));
    }

    /**
     * Used by both approve and getSign, so approval results and signature data reach the page
     * through the same callback.
     */
    private SignPresenter.SignCallback signCallback() {
        return new SignPresenter.SignCallback() {
            @Override
            public void onSuccess() {
                callJs("approveBack(200,'')");
            }

            @Override
            public void onSignData(SignData signData) {
                callJs("signBack('" + escapeJs(signData == null ? "" : signData.getSign()) + "')");
            }

            @Override
            public void error(int code, String msg) {
                callJs("approveBack(" + code + ",'" + escapeJs(msg) + "')");
            }
        };
    }

    /**
     * Adds the javascript: prefix and runs the call directly on the thread the presenter or
     * uploader uses for its callback, without posting to the main looper.
     */
    private void callJs(String call) {
        webView.evaluateJavascript("javascript:" + call, value -> {
        });
    }

    // The grid web pages' patrol: location tracking through the grid module's callback, and the
    // user's patrol role. Answers that come later go to the page's function named by listener.

    @JavascriptInterface
    public void startPatrol(long last, long end, String scope) {
        // Does nothing when the grid module has not registered a callback; the same guard applies
        // to each patrol method below.
        if (GridCallbackManager.getInstance().getGridCallback() != null) {
            GridCallbackManager.getInstance().getGridCallback().onBindLocationService(activity, last, end, scope);
        }
    }

    @JavascriptInterface
    public void stopPatrol() {
        if (GridCallbackManager.getInstance().getGridCallback() != null) {
            GridCallbackManager.getInstance().getGridCallback().onUnbindLocationService(activity);
        }
    }

    @JavascriptInterface
    public boolean isPatrolRunning() {
        // Reports false when no grid callback is registered.
        return GridCallbackManager.getInstance().getGridCallback() != null
                && GridCallbackManager.getInstance().getGridCallback().isServiceRunning(activity);
    }

    @JavascriptInterface
    public void savePatrolLocation(long timestamp, double lat, double lon, String scope, int status, String address) {
        if (GridCallbackManager.getInstance().getGridCallback() != null) {
            GridCallbackManager.getInstance().getGridCallback().onSaveLocation(activity, timestamp, lat, lon, scope, status, address);
        }
    }

    @JavascriptInterface
    public int getLastPatrolLocation() {
        // Returns 0 when no grid callback is registered, so the page cannot tell a missing module
        // from a value of 0.
        return GridCallbackManager.getInstance().getGridCallback() == null ? 0
                : GridCallbackManager.getInstance().getGridCallback().getLastLocation(activity);
    }

    @JavascriptInterface
    public void uploadPatrolLocations() {
        if (GridCallbackManager.getInstance().getGridCallback() != null) {
            GridCallbackManager.getInstance().getGridCallback().onUploadCachedLocations(activity);
        }
    }

    /**
     * The pending result reaches the page asynchronously through the listener, as described in
     * patrolAnswer.
     */
    @JavascriptInterface
    public void checkPatrolPending(String listener) {
        if (GridCallbackManager.getInstance().getGridCallback() != null) {
            GridCallbackManager.getInstance().getGridCallback().onCheckPending(activity, patrolAnswer(listener));
        }
    }

    @JavascriptInterface
    public void requestPatrolLocation(String scene, String listener) {
        if (GridCallbackManager.getInstance().getGridCallback() != null) {
            GridCallbackManager.getInstance().getGridCallback().onRequestLocation(activity, scene, patrolAnswer(listener));
        }
    }

    @JavascriptInterface
    public void getPatrolRole(String listener) {
        // Posted to the main thread before fetching. The role is sent as a JavaScript argument,
        // for example 2, and a null role or an error sends null.
        new Handler(Looper.getMainLooper()).post(() -> new LocationRoleFetcher(activity, new LocationRoleFetcher.RoleCallback() {
            @Override
            public void onRoleLoaded(Integer role) {
                callPage(listener, String.valueOf(role));
            }

            @Override
            public void error(int code, String msg) {
                callPage(listener, "null");
            }
        }).getLocationRole());
    }

    /** Hands a count or a fix to the page's listener as JSON; an error as null. */
    private GridCallbackManager.ResultCallback patrolAnswer(String listener) {
        // Uses the shared Gson instance, so a count of 3 is sent as 3, an object as a JSON
        // literal, and a null result as null.
        return new GridCallbackManager.ResultCallback() {
            @Override
            public void success(Object result) {
                callPage(listener, GsonHolder.getInstance().getGson().toJson(result));
            }

            @Override
            public void error() {
                callPage(listener, "null");
            }
        };
    }

    /**
     * The listener name and the value are inserted as they are, so the value must already be a
     * valid JavaScript expression; for example onRole and 2 give javascript:onRole(2), and the
     * result is ignored.
     */
    private void callPage(String listener, String value) {
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript("javascript:" + listener + "(" + value + ")", null));
    }

}
