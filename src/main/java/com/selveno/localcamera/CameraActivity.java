/*
 * Opens the camera screen for a caller, lets the user take one photo or record one video with
 * CameraX, and returns the saved media Uri through setResult before finishing. initData reads the
 * launch extras, picks the permissions and prompt for the capture type, sizes the preview and
 * builds the tabs, then checks permissions. Once permission is granted, initCamera fetches the
 * camera provider and bindCamera binds the use cases that capture type allows. The shoot button
 * either saves a photo or starts and stops a recording, and a 100 ms timer on the scheduler
 * advances the progress bar and stops recording at the limit. onDestroy unbinds the camera and
 * shuts down both executors.
 */
package com.selveno.localcamera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.OutputOptions;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.common.util.concurrent.ListenableFuture;

import app.permission.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import settings.AppSettingsUtil;

import app.dialog2.MessageDialog;

import com.selveno.bdbase.MyCrashHandler;

/**
 * Handles clicks for the close, reverse and shoot buttons itself; initView must run before
 * initData, because initData reads reverseButton, previewView, recordProgress, closeButton and
 * tabLayout.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CameraActivity";
    public ProgressBar recordProgress;
    public ImageView closeButton, reverseButton;
    public PreviewView previewView;
    public TabLayout tabLayout;
    public RelativeLayout shootButton;
    public TextView shootButtonText;
    /**
     * Follows the selected tab; updateShootButton and onClick read it to choose between photo and
     * video.
     */
    public int captureMode = 0;// 0为拍照，1为拍视频
    public View statusHolder;

    /**
     * Runs the Recorder's work and the photo-saved callbacks; releaseCamera shuts it down and sets
     * it to null.
     */
    public ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
    /**
     * Runs onRecordTick while a recording is in progress.
     */
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public CameraSelector cameraSelector;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public ImageCapture imageCapture;
    public VideoCapture<Recorder> videoCapture;
    /**
     * Set by startVideoRecording and stopped by stopVideoRecording.
     */
    public Recording recording;
    /**
     * Filled by requestPermissionsForMode, which initData calls before checkPermissionsAndStart
     * reads this array.
     */
    public String[] requiredPermissions;

    /**
     * initData overwrites it from the "face" extra, and bindCamera reads it each time it builds a
     * selector.
     */
    public int lensFacing = CameraSelector.LENS_FACING_BACK;// 前置或后置摄像头
    public int flashMode = ImageCapture.FLASH_MODE_AUTO; // 当前闪光模式
    public boolean isRecording;// 是否在摄像
    /**
     * Handle for the fixed-delay tick job, so stopVideoRecording can cancel it.
     */
    public ScheduledFuture recordTimerTask; // 摄像计时器
    /**
     * Milliseconds recorded so far; reset to 0 at each start and raised by progressIntervalMs on
     * every tick.
     */
    public int elapsedTime = 0; // 录制时长
    /**
     * Replaced in initData by the "maxRecord" extra; a value of zero or below falls back to 15000.
     */
    public int maxRecordTime = 15 * 1000;// 设置最大录制时长，毫秒
    public final int progressIntervalMs = 100;// 录制进度刷新时间间隔,毫秒
    /**
     * Comes from the "type" extra: 1 offers photo only, 2 offers video only, and any other value
     * offers both; it decides the tabs, the permissions and the use cases that get bound.
     */
    public int captureType=0;
    /**
     * Shown after the app name, both in the permission prompt and in the denied dialog.
     */
    public String permissionMessage;
    /**
     * Kept so returnResult can send this same Intent back as the result.
     */
    public Intent launchIntent;

    /**
     * 切换镜头
     */
    public final void switchCamera() {
        // Any value other than the back lens, including -1, becomes the back lens.
        if (lensFacing == CameraSelector.LENS_FACING_BACK)
            lensFacing = CameraSelector.LENS_FACING_FRONT;
        else
            lensFacing = CameraSelector.LENS_FACING_BACK;
        // Only the reverse button calls this, and its listener is set in initCamera after
        // cameraProviderFuture is assigned, so the future exists here.
        try {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            // Every current use case is unbound before bindCamera builds and binds a new set for
            // the new lens.
            cameraProvider.unbindAll();
            bindCamera(cameraProvider);
        } catch (ExecutionException | InterruptedException e) {
            Log.e(TAG, "switchCamera: ", e);
        }
    }

    /**
     * Sets one of three states: photo mode shows the photo label; video mode shows the video label
     * when idle, or an empty label with the button selected while recording.
     */
    public final void updateShootButton() {
        if (captureMode == 0) {
            shootButtonText.setText("拍照");
            shootButton.setSelected(false);
        } else if (isRecording) {
            shootButtonText.setText("");
            shootButton.setSelected(true);
        } else {
            shootButtonText.setText("录像");
            shootButton.setSelected(false);
        }
    }


    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        launchIntent = getIntent();
        if (launchIntent != null) {
            // Read as milliseconds; the check for values at or below zero comes later, after the
            // preview has been sized.
            maxRecordTime = launchIntent.getIntExtra("maxRecord", 15) ;
            captureType = launchIntent.getIntExtra("type", 0);
            // 1 selects the front lens and -1 is stored as -1; any other value, including a
            // missing extra, selects the back lens.
            int faceValue = launchIntent.getIntExtra("face", 0);
            if (faceValue == 1) {
                lensFacing = CameraSelector.LENS_FACING_FRONT;
            } else if (faceValue == -1) {
                lensFacing = -1;
            } else {
                lensFacing = CameraSelector.LENS_FACING_BACK;
            }
            // When the extra is missing, the reverse button stays visible.
            boolean reverseEnabled = launchIntent.getBooleanExtra("reverse", true);
            reverseButton.setVisibility(reverseEnabled ? View.VISIBLE : View.GONE);
        }
        // Must follow the captureType read above and come before checkPermissionsAndStart, which
        // reads the array and message filled here.
        requestPermissionsForMode();
        //设置预览窗口的width和height
        Point point = new Point();
        // The preview is as wide as the screen and 16:9 tall, centered; for example, a width of
        // 1080 gives 1080 * 16 / 9 = 1920.
        getWindowManager().getDefaultDisplay().getSize(point);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(point.x, point.x * 16 / 9);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewView.setLayoutParams(params);
        //设置各初始值
        if (maxRecordTime <= 0) {
            maxRecordTime = 15 * 1000;
        }
        // The bar's maximum is in milliseconds, so updateRecordProgress can pass elapsedTime to it
        // directly.
        recordProgress.setMax(maxRecordTime);

        // Only the close listener is set here; the reverse and shoot listeners wait for
        // initCamera, so without permission only close responds.
        closeButton.setOnClickListener(this);

        // Type 1 gets a single photo tab and type 2 a single video tab; otherwise both tabs are
        // added and captureMode keeps its default of 0.
        if(captureType==1){
            tabLayout.addTab(tabLayout.newTab().setText("拍照片").setTag(0));
            captureMode = 0;
        }else if(captureType==2) {
            tabLayout.addTab(tabLayout.newTab().setText("拍视频").setTag(1));
            captureMode = 1;
        }else {
            tabLayout.addTab(tabLayout.newTab().setText("拍照片").setTag(0));
            tabLayout.addTab(tabLayout.newTab().setText("拍视频").setTag(1));
        }
        // Added after the tabs, so the selection that addTab makes for the first tab does not fire
        // it and captureMode keeps the value set above.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab without a tag counts as photo mode.
                if (tab.getTag() == null) {
                    captureMode = 0;
                } else {
                    captureMode = (int) tab.getTag();
                }
                updateShootButton();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Runs last, after every field it depends on has been set.
        checkPermissionsAndStart();
    }
    @Override
    public void initView() {
        // Finds every view the other methods use; none of them is null-checked later.
        setContentView(R.layout.activity_camera);
        previewView = findViewById(R.id.camera_view);
        recordProgress = findViewById(R.id.record_time);
        closeButton = findViewById(R.id.close);
        reverseButton = findViewById(R.id.reverse);
        shootButton = findViewById(R.id.shoot_btn);
        shootButtonText = findViewById(R.id.shoot_btn_text);
        tabLayout = findViewById(R.id.camera_tab);
        statusHolder=findViewById(R.id.status_holder);
    }
    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    public void applyWindowInsets(@NonNull WindowInsetsCompat insets) {
        View decorView = this.getWindow().getDecorView();
        // The window draws under the system bars (see setWindowLayout), so the decor view is
        // padded by the bottom bar's height and the status holder takes the top bar's height.
        Insets insetsSystemBar=insets.getInsets(WindowInsetsCompat.Type.systemBars());
        decorView.setPadding(0, 0, 0, insetsSystemBar.bottom);
        statusHolder.getLayoutParams().height=insetsSystemBar.top;
    }
    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
    public final void bindCamera(ProcessCameraProvider cameraProvider) {
        //配置预览流
        Preview preview = new Preview.Builder().build();
        // Uses the current lensFacing, so switchCamera only needs to change the field and bind
        // again.
        cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        //配置拍摄流(按模式动态配置)
        imageCapture = new ImageCapture.Builder().setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).setTargetAspectRatio(AspectRatio.RATIO_16_9).build();
        // Tries UHD, FHD, HD and SD in that order; if none is supported, the fallback picks the
        // closest quality below, or else above, SD.
        QualitySelector qualitySelector = QualitySelector.fromOrderedList(Arrays.asList(Quality.UHD,Quality.FHD, Quality.HD,Quality.SD), FallbackStrategy.lowerQualityOrHigherThan(Quality.SD));
        // New use cases are built on every bind, so imageCapture and videoCapture always point to
        // the set that is currently bound.
        videoCapture = VideoCapture.withOutput(new Recorder.Builder().setExecutor(cameraExecutor).setQualitySelector(qualitySelector).build());
        // Binds only the use case that captureType allows, together with the preview.
        if (captureType==1) {
            cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, preview);
        } else if (captureType==2) {
            cameraProvider.bindToLifecycle(this, cameraSelector, videoCapture, preview);
        } else {
            cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, videoCapture, preview);
        }
    }

    /**
     * Reached only once permissions are granted; it sets the remaining listeners and binds the
     * camera asynchronously.
     */
    public final void initCamera() {
        updateShootButton();
        reverseButton.setOnClickListener(this);
        shootButton.setOnClickListener(this);
        previewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main thread once the provider future completes, so get() in
        // startCameraFromFuture returns without waiting.
        cameraProviderFuture.addListener(this::startCameraFromFuture, ContextCompat.getMainExecutor(this));
    }

    public final void requestPermissionsForMode(
    ) {

        // From Android Q onward, photos and videos are both written through MediaStore, so no
        // storage permissions are requested; on older versions they are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Photo-only mode asks for the camera alone, and any mode that can record also asks
            // for the microphone.
            if (captureType==1) {
                requiredPermissions = new String[]{Manifest.permission.CAMERA};
                permissionMessage = "申请使用摄像头权限以便您能使用拍摄照片上传的功能。拒绝或取消授权不影响使用其他服务";
            } else {
                requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                if (captureType==2) {
                    permissionMessage="申请使用摄像头和录音权限以便您能使用拍摄视频上传的功能。拒绝或取消授权不影响使用其他服务";
                }else{
                    permissionMessage="申请使用摄像头和录音权限以便您能使用拍摄照片或视频上传的功能。拒绝或取消授权不影响使用其他服务";
                }
            }
        } else {
            if (captureType==1) {
                requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                permissionMessage = "申请使用摄像头权限以便您能使用拍摄照片上传的功能。拒绝或取消授权不影响使用其他服务";
            } else {
                requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (captureType==2) {
                    permissionMessage="申请使用摄像头和录音权限以便您能使用拍摄视频上传的功能。拒绝或取消授权不影响使用其他服务";
                }else{
                    permissionMessage="申请使用摄像头和录音权限以便您能使用拍摄照片或视频上传的功能。拒绝或取消授权不影响使用其他服务";
                }
            }
        }
    }

    /**
     * 获取相机并绑定
     */
    public final void startCameraFromFuture() {
        // Any failure, from getting the provider or from binding, only shows a toast.
        try {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            bindCamera(cameraProvider);
        } catch (Exception e) {
            Toast.makeText(this, "相机初始化失败", Toast.LENGTH_SHORT).show();
        }
    }
    private void checkPermissionsAndStart() {
        // When something is missing, the explanatory dialog is shown next to the system request;
        // the callback passes appName on to onPermissionResult.
        if (!PermissionUtils.hasPermissions(requiredPermissions, this)) {
            String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
            MessageDialog msgDialog = MessageDialog.getInstance(this);
            msgDialog.setTitle(appName + "申请权限");
            msgDialog.setMessage(appName + permissionMessage);
            msgDialog.show();
            requestPermissions(requiredPermissions, result -> onPermissionResult(appName, result));
        } else {
            initCamera();
        }
    }

    public final void dismissPermissionDialog() {
        MessageDialog msgDialog = MessageDialog.getInstance(this);
        msgDialog.dismiss();
    }

    /**
     * Ignores the result map and checks the current permission state again, so a grant made by any
     * route counts.
     */
    public final void onPermissionResult(String appName, Map<String, Boolean> result) {
        // The dialog is fetched again through getInstance and dismissed on the UI thread.
        runOnUiThread(this::dismissPermissionDialog);
        if (PermissionUtils.hasPermissions(requiredPermissions, this)) {
            initCamera();
        } else {
            showPermissionDenied(appName + permissionMessage);
        }
    }

    /**
     * Offers two ways out: open the app settings, or close the page.
     */
    private void showPermissionDenied(String content) {
        MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(content)
                .setPositiveButton("去设置", this::openAppSettings)
                .setNegativeButton("关闭页面", this::closeFromDialog)
                .create();
        dialog.show();
    }

    private void openAppSettings(View view) {
        // When the settings screen returns, onSettingsResult checks the permissions again.
        launchActivity(AppSettingsUtil.getAppSettingsIntent(this), this::onSettingsResult);
    }

    private void onSettingsResult(ActivityResult result) {
        // If permissions are still missing, nothing happens and the screen stays without a camera.
        if (PermissionUtils.hasPermissions(requiredPermissions, this)) {
            initCamera();
        }
    }

    private void closeFromDialog(View view) {
        // finish is posted to the main looper rather than called straight from the button
        // callback.
        new Handler(Looper.getMainLooper()).post(this::finish);
    }

    public final void onRecordEvent(VideoRecordEvent recordEvent) {
        // Only the Finalize event is handled, and it fires once a recording ends.
        if (recordEvent instanceof VideoRecordEvent.Finalize) {
            VideoRecordEvent.Finalize finalizeEvent = (VideoRecordEvent.Finalize) recordEvent;
            OutputOptions outputOptions = finalizeEvent.getOutputOptions();
            // Error codes 0, 2 and 9 keep the file and return its Uri as type 1; codes 1 and 3 to
            // 8 delete the file and show an error toast; any other code is ignored.
            switch (finalizeEvent.getError()) {
                case 0:
                case 2:
                case 9:
                    if (outputOptions instanceof MediaStoreOutputOptions) {
                        Uri outputUri = finalizeEvent.getOutputResults().getOutputUri();
                        if (outputUri != Uri.EMPTY) {
                            returnResult(1, outputUri);
                        }
                    }
                    break;
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8: {
                    if (outputOptions instanceof MediaStoreOutputOptions) {
                        Uri outputUri = finalizeEvent.getOutputResults().getOutputUri();
                        if (outputUri != Uri.EMPTY) {
                            // Removes the MediaStore entry so a failed recording leaves nothing
                            // behind.
                            getContentResolver().delete(outputUri, null, null);
                        }
                    }
                    Toast.makeText(this, "拍摄出错", Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        } else if (v == reverseButton) {
            switchCamera();
        } else if (v == shootButton) {
            // Photo errors thrown while setting up the shot appear as a toast with the exception's
            // message.
            if (captureMode == 0) {
                try {
                    takePhoto();
                } catch (Exception ex) {
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                // The same button starts and stops recording, depending on isRecording.
                if (isRecording) {
                    stopVideoRecording();
                } else {
                    startVideoRecording();
                }
                updateShootButton();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are applied before the base class's onCreate runs.
        setWindowLayout(getWindow());
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        // Releases the camera and executors after the base class has finished its teardown.
        super.onDestroy();
        releaseCamera();
    }

    /**
     * Runs on the UI thread; for example, with a 15000 ms limit and 100 ms ticks, the 150th tick
     * reaches the limit and stops the recording.
     */
    public final void updateRecordProgress() {
        recordProgress.setProgress(elapsedTime);
        if (elapsedTime >= maxRecordTime) {
            stopVideoRecording();
        }
    }

    // 计时器回调：累加录制时长并在主线程刷新进度
    public final void onRecordTick() {
        // Runs on the scheduler thread; only the UI update is moved to the main thread.
        elapsedTime += progressIntervalMs;
        runOnUiThread(this::updateRecordProgress);
    }

    // 释放资源的方法
    public final void releaseCamera() {
        // 解绑所有 UseCase
        try {
            // The future is null if permissions were never granted, so the camera is unbound only
            // when it was set up; failures here are ignored.
            if(cameraProviderFuture!=null){
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                cameraProvider.unbindAll();
            }
        } catch (ExecutionException | InterruptedException e) {
        }
        cameraProviderFuture = null;
        // 关闭线程池
        if (cameraExecutor != null) {
            // Executors are shut down and set to null, so nothing can be scheduled after destroy.
            cameraExecutor.shutdown();
            cameraExecutor = null;
        }
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        // 释放 UseCase
        imageCapture = null;
        videoCapture = null;
    }

    /**
     * 全屏布局，状态栏透明
     */
    public void setWindowLayout(Window window) {
        // Lets content extend under the status bar; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required
        // for setStatusBarColor to take effect.
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(uiFlags);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * Sends the launch Intent back, so the caller's own extras return with it; "type" is
     * overwritten with 0 for a photo or 1 for a video.
     */
    public final void returnResult(int type, Uri uri) {
        launchIntent.putExtra("type", type);
        launchIntent.putExtra("uri", uri);
        launchIntent.putExtra("dataType", 0);
        setResult(Activity.RESULT_OK, launchIntent);
        finish();
    }

    /**
     * 拍照
     */
    @SuppressLint("RestrictedApi")
    public final void takePhoto() {
        //拍照，获取保存的uri
        String displayName = "PIC_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        // From Android Q onward, the photo is inserted into MediaStore under Pictures/; older
        // versions write a file in the public Pictures directory.
        ImageCapture.OutputFileOptions fileOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.Images.Media.TITLE, displayName);
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
            Uri fileUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            fileOptions = new ImageCapture.OutputFileOptions.Builder(getContentResolver(), fileUri, contentValues).build();
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
            File photoFile = null;
            try {
                // The display name, which already ends in ".jpg", becomes the prefix, so the file
                // name is that prefix, a generated number and another ".jpg".
                photoFile = File.createTempFile(displayName, ".jpg", dir);
            } catch (IOException e) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
            fileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        }
        // The flash mode is applied again before each shot.
        imageCapture.setFlashMode(flashMode);
        // Both callbacks run on cameraExecutor, not on the main thread.
        imageCapture.takePicture(fileOptions, cameraExecutor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                // A saved photo is returned as type 0, which also finishes the activity.
                deliverResult(CameraActivity.this, 0, outputFileResults.getSavedUri());
            }

            @Override
            public void onError(ImageCaptureException ex) {
                // Failures are only logged, on a separate thread, and the user sees no message.
                new Thread(() -> {
                    new MyCrashHandler(getApplication()).logException(ex);
                }).start();
            }
        });
    }

    /**
     * Static entry point that passes the call on to returnResult on the given activity.
     */
    public static void deliverResult(CameraActivity activity, int type, Uri uri) {
        activity.returnResult(type, uri);
    }

    /**
     * 开始录像
     */
    @SuppressLint("MissingPermission")
    public final void startVideoRecording() {
        // 构建文件Uri
        String displayName = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".mp4";
        ContentValues videoContentValues = new ContentValues();
        videoContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        videoContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        videoContentValues.put(MediaStore.Video.Media.TITLE, displayName);
        // RELATIVE_PATH is set only from Android Q onward; on older versions the entry is inserted
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            videoContentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/");
        }
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        //检查权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The reverse button is hidden so the lens cannot be switched, and the camera rebound,
        // during a recording.
        isRecording = true;
        updateShootButton();
        reverseButton.setVisibility(View.GONE);
        //配置录制文件的输出
        MediaStoreOutputOptions videoOutputOptions = new MediaStoreOutputOptions.Builder(getContentResolver(), videoUri).setContentValues(videoContentValues).build();
        // Recording events arrive on the main thread in onRecordEvent; withAudioEnabled relies on
        // the RECORD_AUDIO check above.
        recording = videoCapture.getOutput().prepareRecording(this, videoOutputOptions).withAudioEnabled().start(ContextCompat.getMainExecutor(this), this::onRecordEvent);
        // 开始计时并更新进度条
        elapsedTime = 0;
        // The first tick comes 100 ms after the start, and each later tick comes 100 ms after the
        // previous one ends.
        recordTimerTask = scheduler.scheduleWithFixedDelay(this::onRecordTick, progressIntervalMs, progressIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止录像
     */
    public final void stopVideoRecording() {
        // Stopping leads to a Finalize event, which onRecordEvent uses to return or delete the
        // file.
        recording.stop();
        recordTimerTask.cancel(true);
        reverseButton.setVisibility(View.VISIBLE);
        isRecording = false;
        updateShootButton();
    }

    /**
     * 采用旧的startForResult调用摄像头
     *
     * @param fromActivity 原页面
     * @param captureType  拍摄类型
     * @param maxSeconds   最大时长
     */
    public static void start(@NonNull Activity fromActivity, int captureType, int maxSeconds) {
        // Opens with the back lens and the reverse button visible.
        startWithOptions(fromActivity, captureType, maxSeconds,0,true);
    }
    /**
     * captureType becomes the "type" extra. maxSeconds is stored in milliseconds, for example 15
     * becomes 15000. The result arrives under request code 0x9200.
     */
    public static void startWithOptions(@NonNull Activity fromActivity, int captureType, int maxSeconds,int face,boolean enableReverse) {
        Intent intent = new Intent(fromActivity, CameraActivity.class);
        intent.putExtra("type", captureType);
        intent.putExtra("maxRecord", maxSeconds * 1000);
        // The receiving side reads face 1 as the front lens, -1 as -1, and anything else as the
        // back lens.
        intent.putExtra("face", face);
        intent.putExtra("reverse", enableReverse);
        fromActivity.startActivityForResult(intent, 0x9200);
    }
}
