/*
 * Shows an app update prompt with the version name and notes, then downloads the package and hands
 * it to the system installer. bindVersion must run after construction to fill the texts and wire
 * the buttons. A tap on the yes button goes through onUpdateClick, which may check storage
 * permission before downloadVersion starts the download. A DownloadCallback posts progress,
 * completion and failure steps to the main thread, where it moves the bar and percent label and
 * finally rewires the yes button to install. The forceUpdate flag keeps the dismiss button hidden
 * throughout.
 */
package com.selveno.bdbase.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.core.AppConfig;
import com.selveno.bdbase.R;
import com.selveno.bdbase.entity.Version;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.dialog.MyAlertDialog;
import screen.ScreenUtil;
import download.Downloader;
import storage.FileUtils;
import settings.AppSettingsUtil;
import java.io.File;
import toast.ToastUtil;

public class NewVersionDialog extends BaseDialog {

  /**
   * Kept from the constructor and used to start activities, build the permission tip and resolve
   * the FileProvider URI.
   */
  public Context context;

  public TextView yesButton;
  public ImageView noButton;

  public ProgressBar progressBar;
  public TextView percentText;

  /**
   * Pixel distance the percent label can travel, and how far it is shifted left so it sits over
   * the end of the fill; both are set once in initViews.
   */
  public int barWidth, percentOffset;
  /**
   * The percent label's own LayoutParams object; runnables change its leftMargin and set it back
   * on the label to move it.
   */
  public RelativeLayout.LayoutParams progressLayoutParams;

  public RelativeLayout progressContainer;

  public TextView describeText;
  public TextView versionNameText;

  /**
   * Byte length reported when the download starts; it is also the bar's max, so setting progress
   * to it fills the bar.
   */
  public int maxProgress;

  /**
   * True when the version's mforce is 1; while set, the dismiss button stays hidden, though a
   * download failure still dismisses the dialog.
   */
  public boolean forceUpdate;

  public NewVersionDialog(Context context) {
    super(context);
    initViews(context);
  }

  /**
   * Used below API 30 when storage permission is denied and the system says a rationale should be
   * shown; the positive button opens this app's settings screen so the user can grant it, and
   * cancel only closes the tip.
   */
  public final void showStoragePermissionTip(){
    new com.selveno.bdviews.dialog.MyAlertDialog.Builder(context)
        .setTitle("提示")
        .setMessage("请在设置中打开存储权限，才能正常下载更新")
        .setPositiveButton("前往设置", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent permissionIntent = AppSettingsUtil.getAppSettingsIntent(context);
            context.startActivity(permissionIntent);
          }
        }).setNegativeButton("取消", new View.OnClickListener() {
          @Override
          public void onClick(View view) {

          }
        }).create().show();
  }

  /**
   * Receives download events from the Downloader and posts the view changes to the main looper,
   * because views may only be touched on that thread.
   */
  private class DownloadCallback implements download.DownloadCallback {
    private final NewVersionDialog dialog;

    public DownloadCallback(NewVersionDialog dialog) {
      this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object obj) {
      if (obj instanceof File) {
        File file = (File) obj;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new FileDownloadedRunnable(file));
        // Both runnables go to the same main-thread queue, so the finished state is on screen
        // before the installer is launched.
        handler.post(() -> dialog.installFromFile(file));
      } else if (obj instanceof Uri) {
        Uri uri = (Uri) obj;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new UriDownloadedRunnable(uri));
        dialog.installFromUri(uri);
      }
    }

    @Override
    public void onStart(long length) {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new MaxSizeRunnable(length));
    }

    @Override
    public void onProgress(int progress, long current, long length) {
      // Progress with no known total length is dropped, since the bar then has no byte max to
      // measure against.
      if (length > 0) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ProgressRunnable(progress, current));
      }
    }

    @Override
    public void onFailure(String msg) {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new DownloadErrorRunnable(msg));
    }

    private class MaxSizeRunnable implements Runnable {

      private final DownloadCallback callback;
      private final long size;

      public MaxSizeRunnable(long size) {
        callback = DownloadCallback.this;
        this.size = size;
      }

      @Override
      public void run() {
        if (size > 0) {
          // The max and the later progress values are both byte counts, so the bar shows
          // downloaded bytes over total bytes. A size of zero or less keeps the old max and only
          // tells the user the size could not be read.
          callback.dialog.progressBar.setMax((int) size);
          callback.dialog.maxProgress = (int) size;
        } else {
          ToastUtil.show("获取文件大小失败");
        }
      }
    }

    private class ProgressRunnable implements Runnable {

      private final DownloadCallback callback;
      private final int percent;
      private final long current;

      public ProgressRunnable(int progress, long current) {
        callback = DownloadCallback.this;
        percent = progress;
        this.current = current;
      }

      @Override
      public void run() {
        callback.dialog.percentText.setText(percent + "%");
        callback.dialog.progressBar.setProgress((int) current);

        // Move the percent label along the bar, never past its left edge
        callback.dialog.progressLayoutParams.leftMargin = Math.max(((int) ((percent * 1.0 / 100) * callback.dialog.barWidth)) - callback.dialog.percentOffset, 0);
        // Example with barWidth 450 px and percentOffset 60 px: 40 percent gives 180 minus 60, a
        // margin of 120; 10 percent gives 45 minus 60, which is clamped to 0. Setting the params
        // again makes the label lay out at the new spot.
        callback.dialog.percentText.setLayoutParams(callback.dialog.progressLayoutParams);
      }
    }

    private class FileDownloadedRunnable implements Runnable {

      private final DownloadCallback callback;

      private final File file;

      public FileDownloadedRunnable(File file) {
        callback = DownloadCallback.this;
        this.file = file;
      }

      @Override
      public void run() {
        // Forces the finished state, with the label pinned at barWidth minus percentOffset, even
        // if the last progress event stopped short of 100.
        callback.dialog.percentText.setText("100%");
        callback.dialog.progressBar.setProgress(callback.dialog.maxProgress);
        callback.dialog.progressLayoutParams.leftMargin = callback.dialog.barWidth - callback.dialog.percentOffset;
        callback.dialog.percentText.setLayoutParams(callback.dialog.progressLayoutParams);

        // The bar is hidden and the yes button comes back, so the user can open the installer
        // again after leaving it.
        callback.dialog.progressContainer.setVisibility(View.GONE);
        callback.dialog.yesButton.setVisibility(View.VISIBLE);
        callback.dialog.yesButton.setOnClickListener(new OpenFileClickListener());
        // The dismiss button returns only for updates that are not forced.
        if (!callback.dialog.forceUpdate) {
          callback.dialog.noButton.setVisibility(View.VISIBLE);
        }
      }

      private class OpenFileClickListener implements View.OnClickListener {

        public OpenFileClickListener() {

        }

        @Override
        public void onClick(View view) {
          // Reuses the file already downloaded, so a repeat tap does not download again.
          callback.dialog.installFromFile(file);
        }
      }
    }

    private class UriDownloadedRunnable implements Runnable {

      private final DownloadCallback callback;

      private final Uri uri;

      public UriDownloadedRunnable(Uri uri) {
        callback = DownloadCallback.this;
        this.uri = uri;
      }

      @Override
      public void run() {
        // Same finished state as the File case; only the install target differs.
        callback.dialog.percentText.setText("100%");
        callback.dialog.progressBar.setProgress(callback.dialog.maxProgress);
        callback.dialog.progressLayoutParams.leftMargin = callback.dialog.barWidth - callback.dialog.percentOffset;
        callback.dialog.percentText.setLayoutParams(callback.dialog.progressLayoutParams);

        callback.dialog.progressContainer.setVisibility(View.GONE);
        callback.dialog.yesButton.setVisibility(View.VISIBLE);
        callback.dialog.yesButton.setOnClickListener(new OpenUriClickListener());
        if (!callback.dialog.forceUpdate) {
          callback.dialog.noButton.setVisibility(View.VISIBLE);
        }
      }

      private class OpenUriClickListener implements View.OnClickListener {

        public OpenUriClickListener() {

        }

        @Override
        public void onClick(View view) {
          callback.dialog.installFromUri(uri);
        }
      }
    }

    private class DownloadErrorRunnable implements Runnable {

      private final DownloadCallback callback;
      private final String message;

      public DownloadErrorRunnable(String message) {
        callback = DownloadCallback.this;
        this.message = message;
      }

      @Override
      public void run() {
        // Shows the Downloader's error text, then closes the dialog even when the update is
        // forced.
        ToastUtil.show(message);
        dialog.dismiss();
      }
    }
  }

  /**
   * Starts the download of the version's URI into the update download directory, with a new
   * callback bound to this dialog.
   */
  public final void downloadVersion(Version version) {
    Downloader downloader = Downloader.getInstance(context);
    File targetDir = FileUtils.getDownloadDir(context, "update");
    downloader.download(version.getUri(), targetDir, true, new DownloadCallback(this));
  }

  /**
   * Asks the system to open the content as an Android package; NEW_TASK is set because context
   * need not be an Activity.
   */
  public final void installFromUri(Uri uri) {
    Intent install = new Intent(Intent.ACTION_VIEW);
    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    install.setDataAndType(uri, "application/vnd.android.package-archive");
    context.startActivity(install);
  }

  public final void installFromFile(File file) {
    Intent install = new Intent(Intent.ACTION_VIEW);
    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // From API 24 a file URI handed to another app throws, so the file is shared through the
    // FileProvider under the application id plus .provider, with a read grant for the installer.
    // Older releases take the plain file URI.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Uri apkUri = FileProvider.getUriForFile(context, AppConfig.getInstance(context).getApplicationId() + ".provider", file);
      install.setDataAndType(apkUri, "application/vnd.android.package-archive");
    } else {
      install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
    }
    context.startActivity(install);
  }

  /**
   * Runs once from the constructor. ToastUtil is set up before any toast here is shown, and the
   * label's params are read only after the layout is inflated, so they are the label's real
   * params.
   */
  public void initViews(Context context) {
    this.context = context;
    ToastUtil.init(context);
    setContentView(R.layout.dialog_new_version);
    initWindow(false, Gravity.CENTER);
    yesButton = findViewById(R.id.yes);
    noButton = findViewById(R.id.no);

    progressBar = findViewById(R.id.progress);
    percentText = findViewById(R.id.percent);

    // Fixed distances converted once to pixels; the percent label math in the runnables depends on
    // them.
    barWidth = ScreenUtil.dp2px(context, 225);
    percentOffset = ScreenUtil.dp2px(context, 30);
    progressLayoutParams = (RelativeLayout.LayoutParams) percentText.getLayoutParams();

    progressContainer = findViewById(R.id.progress_container);

    describeText = findViewById(R.id.describe);
    versionNameText = findViewById(R.id.version_name);
  }

  /**
   * Must be called before the dialog is shown so the buttons have listeners. The description keeps
   * the layout's text when the version has no content.
   */
  public void bindVersion(Version version, Activity activity) {
    versionNameText.setText(version.getExternalEdit());
    if (version.getContent() != null) {
      describeText.setText(version.getContent());
    }
    // The activity is passed through so onUpdateClick can request permission on it.
    yesButton.setOnClickListener(v -> onUpdateClick(version, activity, v));
    forceUpdate = version.getMforce() == 1;
    if (forceUpdate) {
      noButton.setVisibility(View.GONE);
    } else {
      noButton.setVisibility(View.VISIBLE);
      noButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
        }
      });
    }
  }

  /**
   * On every path, the buttons are hidden and the bar is shown only when the download actually
   * starts.
   */
  public final void onUpdateClick(Version version, Activity activity, View v) {
    // From API 30 on the download starts without asking for storage permission
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      yesButton.setVisibility(View.GONE);
      noButton.setVisibility(View.GONE);
      progressContainer.setVisibility(View.VISIBLE);
      downloadVersion(version);
    } else {
      String[] permissions = new String[]{
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      };
      if (context.checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
        // After an earlier denial the tip points the user to settings instead of asking again.
        if (activity.shouldShowRequestPermissionRationale(permissions[0])) {
          showStoragePermissionTip();
          return;
        } else {
          // The system prompt uses request code 101; this method does not start the download
          // afterwards, so the result is left to the activity.
          activity.requestPermissions(permissions, 101);
        }
      } else {
        yesButton.setVisibility(View.GONE);
        noButton.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        downloadVersion(version);
      }
    }
  }
}
