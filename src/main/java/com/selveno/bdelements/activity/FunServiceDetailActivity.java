/*
 * Shows one fun-service item full screen, either an image or a looping video chosen by the
 * intent's type extra, and lets the user act on it. Setup fills the views and fields from the
 * intent, then loads the image or starts playback, and starts fetching a shareable bitmap in the
 * background. A capture button leads to a permission check, then the camera, then a photo upload,
 * then a face-swap submission, and finally a dialog that closes the screen. When the item belongs
 * to the user, a share popup offers WeChat sharing, saving, and deletion instead.
 */
package com.selveno.bdelements.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Faceswap;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdplayer.pannel.SynthesisControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import app.gesture2.PanelGestureListener;
import app.gesture2.PanelStateHandler;

import app.image.GlideImageLoader;
import app.notification.PlayerManager;
import app.wechat.WxShareHelper;
import app.core.AppConfig;
import app.files.FileUploader;
import app.files.UploadUtils;
import media.ImageSaver;

import helper.DeleteHelper;
import helper.FaceSwapHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import toast.ToastUtil;

import download.DownloadCallback;
import download.Downloader;

public class FunServiceDetailActivity extends BaseActivity implements  View.OnClickListener{
    /**
     * Used only when type is not 0; for type 0 it is hidden and the image view is shown instead.
     */
    public VideoView player;
    public ImageView detailBack;
    public Button takePhoto;
    public ImageView shareBtn;
    public DeleteHelper deleteHelper;
    /**
     * Read from the "my" extra. It decides which action button is visible: the share button for
     * the user's own items, the capture button otherwise.
     */
    public boolean isMine = false;

    public ImageView imageDetail;

    /**
     * 0 means the item is an image at url; any other value means a video at url with a separate
     * cover image.
     */
    public int type;

    public String url;

    public String cover;

    public String videoId;

    /**
     * Written by the download thread in loadBitmap and read on the main thread by the share
     * actions; volatile makes the background write visible there. It stays null until the decode
     * finishes, or if it fails.
     */
    public volatile Bitmap bitmap;

    public FaceSwapHelper faceSwapHelper;

    public SharePopupWindow sharePopup;

    /**
     * Puts only type, url and cover into the intent. A screen started this way reads videoId as
     * null and isMine as false.
     */
    public static void launch(Context context, int type,String url ,String cover){
        Intent intent = new Intent(context,FunServiceDetailActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("url",url);
        intent.putExtra("cover",cover);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        if (url != null) {
            if (type == 0) {
                GlideImageLoader.loadImageNoPlaceholder(this, url, imageDetail);
            } else {
                SynthesisControlPanel controlPressPanel = new SynthesisControlPanel(this,"FunServiceDetail");
                controlPressPanel.setupTopBar();
                controlPressPanel.setupBottomBar();
                controlPressPanel.setupCenterView();

                controlPressPanel.setGestureCallback(new PanelGestureListener.DoubleTapListener() {
                    @Override
                    public void onDoubleTap2() {
                    }
                });
                // Every call in this class uses the same "FunServiceDetail" key, so the reset,
                // configuration and later stop calls all act on one manager entry. Resetting first
                // clears whatever that entry held before the new ExoPlayer is attached.
                PlayerManager.getInstance("FunServiceDetail").reset();
                PlayerManager.getInstance("FunServiceDetail").setMediaPlayer(new ExoPlayer(this,"FunServiceDetail"));
                PlayerManager.getInstance("FunServiceDetail").setOnOrientationChangeListener(new PanelStateHandler());
                PlayerManager.getInstance("FunServiceDetail").setAutoStart(true);
                PlayerManager.getInstance("FunServiceDetail").setLooping(true);
                player.setName("FunServiceDetail");
                player.setUp(url);
                player.setControlPanel(controlPressPanel);
                player.start();
            }
        }
    }

    @Override
    public void initListener() {
        detailBack.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        if (type == 0){
            loadBitmap(url);
        }else {
            loadBitmap(cover);
        }
    }

    @Override
    public void initView() {
        setTheme(R.style.FullScreenTheme);
        setContentView(R.layout.activity_fun_service_detail);
        player = findViewById(R.id.player);
        imageDetail = findViewById(R.id.image_detail);
        detailBack =  findViewById(R.id.detail_back);
        takePhoto =  findViewById(R.id.take_photo);
        shareBtn =  findViewById(R.id.share_btn);

        Intent intent = getIntent();
        type = intent.getIntExtra("type",0);
        url = intent.getStringExtra("url");
        cover = intent.getStringExtra("cover");
        videoId = intent.getStringExtra("id");
        isMine = intent.getBooleanExtra("my",false);

        if (type == 0) {
            player.setVisibility(View.GONE);
        } else {
            imageDetail.setVisibility(View.GONE);
        }

        // Exactly one of the two action buttons stays visible, so an item shows either the capture
        // flow or the share popup, never both.
        if (isMine){
            takePhoto.setVisibility(View.GONE);
        }else {
            shareBtn.setVisibility(View.GONE);
        }


    }

    /**
     * Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES, while older versions ask for the
     * legacy storage permissions. When any permission is missing, this method only requests them
     * and does not open the camera itself.
     */
    public final void requestCameraPermissions(){
        String perms[] = null;
        //android13
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = new String[] {Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            perms = new String[] {Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        EasyPermissions.hasPermissions(this, perms);
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "此功能需要使用相机和文件读写权限", 38919, perms);
        }else { //已经申请
            openCamera();
        }
    }

    public final void openCamera() {
        // If no app can handle the capture intent, resolveActivity returns null and the tap
        // silently does nothing.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            launchActivity(intent, this::handleCaptureResult);
        }
    }

    public final void handleCaptureResult(ActivityResult result) {
        // Without an output URI, the camera returns only a small thumbnail bitmap under the "data"
        // extra. A cancelled capture or a missing extras bundle ends the flow with no message.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Bundle bundle = result.getData().getExtras();
            if (bundle == null) {
                return;
            }
            Bitmap bitmap = (Bitmap) bundle.get("data");
            submitFaceSwap(bitmap);
        }
    }

    /**
     * Runs in two steps: the photo is uploaded first, and only the uploaded file's URL is sent to
     * the face-swap task. An upload error shows a toast, and no task is submitted.
     */
    public final void submitFaceSwap(Bitmap bitmap){
        //先上传照片再提交换脸任务
        FileUploader.uploadBitmap(bitmap, FunServiceDetailActivity.this, new FileUploader.UploadCallback() {
            @Override
            public void finish() {
                UploadUtils.prepare(this);
            }
            @Override
            public void callback(Files files) {
                String sourceUrl =   files.getUrl();
                // The helper is created on the first successful upload and then reused. Its
                // success callback shows the result dialog and its error callback shows a toast,
                // for this and every later submission.
                if (faceSwapHelper == null){
                    faceSwapHelper = new FaceSwapHelper(FunServiceDetailActivity.this, FunServiceDetailActivity.this, new FaceSwapHelper.Callback() {
                        @Override
                        public void onSuccess(String url) {
                            showFaceSwapResult();
                        }
                        @Override
                        public void error(int errCode, String errMsg) {
                            ToastUtil.show("换脸失败");
                        }
                    });
                }
                // The uploaded photo is the source; this screen's url and cover describe the
                // target. For example, with type 1 and a video url, the request pairs the new
                // photo with that video.
                Faceswap faceswap = new Faceswap();
                faceswap.setType(type);
                faceswap.setSourceImg(sourceUrl);
                faceswap.setTarget(url);
                faceswap.setCover(cover);
                faceSwapHelper.submit(faceswap);
            }

            @Override
            public void error(int errCode, String errMsg) {
                ToastUtil.show("照片上传失败");
            }
        });
    }

    /**
     * The dialog only says the task has started. Its confirm button calls this activity's finish,
     * which also stops the player.
     */
    public final void showFaceSwapResult() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FunServiceDetailActivity.this);
        builder.setTitle("换脸结果");
        builder.setMessage("已开始换脸,您可至星河资讯APP-“我的”-“趣味服务”中查看换脸结果。");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    public final void deleteVideo(){
        // Created once on first use. On success it reports RESULT_OK to the caller and closes the
        // screen; on error it only shows a toast.
        if (deleteHelper == null) {
            deleteHelper = new DeleteHelper(this, FunServiceDetailActivity.this, new DeleteHelper.Callback() {
                @Override
                public void onDeleted() {
                    ToastUtil.show("删除成功");
                    FunServiceDetailActivity.this.setResult(RESULT_OK);
                    FunServiceDetailActivity.this.finish();
                }
                @Override
                public void finish() {

                }

                @Override
                public void error(int errCode, String errMsg) {
                    ToastUtil.show("删除失败");
                }
            });
        }
        // Always deletes exactly one id, videoId, which comes from the "id" extra and is null
        // unless the caller supplied it.
        List<String> ids = new ArrayList<>();
        ids.add(videoId);
        deleteHelper.delete(ids);
    }

    public final void downloadVideo(){
        // Saves url into the public Downloads directory. Each callback posts its toast through
        // runOnUiThread, so the toast shows on the main thread no matter which thread the
        // downloader calls from. Progress updates are ignored.
        Downloader.getInstance(this).download(url, "1", this, Environment.DIRECTORY_DOWNLOADS, new DownloadCallback() {
            @Override
            public void onStart(long contentLength) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("视频开始下载");
                    }
                });
            }

            @Override
            public void onProgress(int progress, long downloaded, long contentLength) {
            }

            @Override
            public void onSuccess(Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("视频已保存到相册");
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("视频下载失败");
                    }
                });
            }
        });
    }

    private void showSharePopup(){
        // The popup is built once and then cached, so the WeChat id is checked only the first time
        // it opens. The two WeChat items appear only when that id is non-empty, while download and
        // delete are always present. The numeric ids are the keys matched by the switch below.
        if (sharePopup == null){
            List<ShareItem> shareItems = new ArrayList();
            if (!TextUtils.isEmpty(AppConfig.getInstance(this).getWxId()))
            {
                shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat,"转发给朋友",99));
                shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan,"分享到朋友圈",98));
            }
            shareItems.add(new ShareItem(R.mipmap.downsave,"下载",97));
            shareItems.add(new ShareItem(R.mipmap.delete,"删除",6));
            sharePopup = new SharePopupWindow(this);
            sharePopup.setShareItemList(shareItems);
            sharePopup.setItemClickListener((id, isSelected) -> {
                switch (id) {
                    case 99: // 微信好友
                        // Image items are shared as the bitmap from loadBitmap, so they need its
                        // background load to have finished. Video items are shared by url and need
                        // no bitmap.
                        if (type == 0){
                            if (bitmap == null) {
                                ToastUtil.show("图片尚未加载完成");
                                break;
                            }
                            WxShareHelper.getInstance(this).shareImage(bitmap,1);
                        }else {
                            WxShareHelper.getInstance(this).shareVideo(this,1,null,url,null,null);
                        }
                        break;
                    case 98: // 微信朋友圈
                        if (type == 0){
                            if (bitmap == null) {
                                ToastUtil.show("图片尚未加载完成");
                                break;
                            }
                            WxShareHelper.getInstance(this).shareImage(bitmap,0);
                        }else {
                            WxShareHelper.getInstance(this).shareVideo(this,0,null,url,null,null);
                        }
                        break;
                    case 97: // 下载
                        // An image is saved from the bitmap already in memory, while a video is
                        // downloaded again from url.
                        if (type == 0){
                            if (bitmap == null) {
                                ToastUtil.show("图片尚未加载完成");
                                break;
                            }
                            ImageSaver.saveBitmap(this, bitmap);
                        }else {
                            downloadVideo();
                        }
                        break;
                    case 6: // 删除
                        deleteVideo();
                        break;


                }
            });
        }
        sharePopup.show(this.getWindow());
    }
    @Override
    public void onClick(View v) {
        if(v == takePhoto) { //拍摄
            this.requestCameraPermissions();
        }
        else if(v == detailBack){
            finish();
        }else if (v == shareBtn){
            showSharePopup();
        }
    }

    /**
     * 释放播放器
     */
    @Override
    public void finish() {
        // Stops playback whenever the activity closes through finish, including the back button, a
        // successful delete, and the face-swap dialog.
        if (player != null) {
            PlayerManager.getInstance("FunServiceDetail").stop();
        }
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Playback is stopped on every pause, and onResume does not restart it.
        PlayerManager.getInstance("FunServiceDetail").stop();
        super.onPause();
    }
    /**
     * Opens a plain HTTP connection on a new thread and decodes the response straight into the
     * bitmap field. A malformed URL or any IO error leaves the field unchanged, and the connection
     * is always disconnected in the finally block. The return statement runs right after the
     * thread starts, so callers read the field itself rather than rely on the returned value.
     */
    public Bitmap loadBitmap(String imageUrl) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(imageUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    url = null;
                }
                if (url == null) {
                    return;
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    try (InputStream is = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });

        thread.start();
        return bitmap;
    }

    @Override
    public void onDestroy() {
        //手动回收bitmap
        if (bitmap != null ) {
            bitmap.recycle();
        }
        super.onDestroy();
    }
}
