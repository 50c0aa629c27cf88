/*
 * Captures both sides of an ID card through the OCR SDK, uploads each captured image, and passes
 * the recognized holder data and image URLs on to CheckActivity. Tapping a side checks camera and
 * storage permission, requesting it with the side index as request code if needed, then starts a
 * scan for that side. A successful scan decodes the returned image to a bitmap and uploads it. The
 * upload callback stores the URL, shows a preview and enables confirm once both URLs exist; the
 * SDK is set up in initListener and released in onDestroy.
 */
package com.selveno.xsd.activity;

import com.selveno.xsd.R;
import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.xsd.entity.OcrSecret;
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener;
import com.tencent.ocr.sdk.common.OcrModeType;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.entity.IdCardOcrResult;

import java.util.List;

import app.files.FileUploader;
import app.files.UploadUtils;

import app.image.GlideImageLoader;

import app.theme.WindowUtils;

import secret.SecretLoader;

import image.BitmapDecoder;

import toast.ToastUtil;

import pub.devrel.easypermissions.EasyPermissions;

public class CertActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public BaseImageView closeButton;

    public RelativeLayout frontUploadLayout;
    public RelativeLayout backUploadLayout;
    public TextView confirmButton;

    /**
     * Both start null, and TextUtils.isEmpty treats null as empty, so confirm stays inactive until
     * each side has uploaded.
     */
    public String frontUrl;
    public String backUrl;
    /**
     * Set only by a front-side scan; until one succeeds, name and cardNum stay null and sex stays
     * 0.
     */
    public String name;
    public String cardNum;
    public int sex;

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The confirm button gets no listener here; uploadCertImage attaches it once both sides
        // are uploaded, so tapping it earlier does nothing.
        frontUploadLayout.setOnClickListener(this);
        backUploadLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        //初始化OCR参数
        try {
            // Any exception while loading the secret or configuring the SDK shows a toast and
            // closes the activity.
            OcrSecret ocrSecret = SecretLoader.load(this);
            OcrModeType mode = OcrModeType.OCR_DETECT_AUTO_MANUAL;
            // The side configured here is the front, but startOcr passes its own type on each
            // scan; mode and portrait cropping are set once for all scans.
            OcrSDKConfig config = OcrSDKConfig.newBuilder(ocrSecret.getDecodeId(), ocrSecret.getDecodeKey(), null).ocrType(OcrType.IDCardOCR_FRONT)
                    .setModeType(mode).setCropPortrait(true).build();
            OcrSDKKit.getInstance().initWithConfig(getApplicationContext(), config);
        } catch (Exception e) {
            ToastUtil.show("您尚未开通此功能");
            finish();
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_cert);
        closeButton = findViewById(R.id.close_btn);
        frontUploadLayout = findViewById(R.id.front_upload);
        backUploadLayout = findViewById(R.id.back_upload);
        confirmButton = findViewById(R.id.upload_confirm);

        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, R.color.trans_0);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtil.show("请同意相关权限，否则功能无法使用");
    }

    /**
     * 为布局组件添加图片预览内容
     *
     * @param group     容器
     * @param fileUrl 图片文件
     */
    public final void addImageToGroup(ViewGroup group, String fileUrl) {
        ImageView imageView = new BaseImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoader.loadImageNoPlaceholder(this, fileUrl, imageView);
        // The preview fills the container. Each successful upload adds another view on top of
        // earlier ones.
        group.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 启动OCR功能
     */
    public final void startOcr(int index) {
        OcrType type;
        // Index 0 scans the front; any other value scans the back.
        if (index == 0) {
            type = OcrType.IDCardOCR_FRONT;
        } else {
            type = OcrType.IDCardOCR_BACK;
        }

        try {
            OcrSDKKit.getInstance().startProcessOcrResultEntity(this, type, null, IdCardOcrResult.class, new ISdkOcrEntityResultListener<IdCardOcrResult>() {
                // Not an SDK callback itself; onProcessSucceed forwards here, and the captured
                // index decides which side the result belongs to.
                public void handleResult(IdCardOcrResult resultEntity, String imageData) {
                    // Only the front side supplies name, number and sex; a back-side result leaves
                    // those fields as they were.
                    if (index == 0) {
                        name = resultEntity.getName();
                        cardNum = resultEntity.getIdNum();
                        // Any other value, including null, gives 0, because equals is called on
                        // the literal.
                        sex = "女".equals(resultEntity.getSex()) ? 1 : 0;
                    }

                    // The same index then picks which URL slot and preview container the upload
                    // fills.
                    Bitmap bitmap = BitmapDecoder.decode(imageData);
                    uploadCertImage(bitmap, index);

                }

                @Override
                public void onProcessFailed(String errorCode, String errorMessage, String requestId) {
                    // Only the message is shown; that side stays unscanned and can be tapped
                    // again.
                    ToastUtil.show(errorMessage);
                }

                @Override
                public void onProcessSucceed(IdCardOcrResult entity, String imageData) {
                    handleResult(entity, imageData);
                }
            });
        } catch (Exception e) {
            // A failure to start the scan is handled like a failed SDK setup: toast, then close.
            ToastUtil.show("您尚未开通此功能");
            finish();
        }
    }

    public final void checkPermissionAndOcr(int index) {
        // The side index doubles as the permission request code, so onPermissionsGranted knows
        // which side to scan.
        String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", index, perms);
        } else {
            startOcr(index);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the camera permission is rechecked here, so scanning starts even if storage access
        // was refused.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            startOcr(requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close_btn) {
            finish();
        } else if (viewId == R.id.front_upload) {
            checkPermissionAndOcr(0);
        } else if (viewId == R.id.back_upload) {
            checkPermissionAndOcr(1);
        } else if (viewId == R.id.upload_confirm) {
            // Reachable only after uploadCertImage has registered this listener; sex travels as an
            // int extra.
            Intent intent = new Intent(this, CheckActivity.class);
            intent.putExtra("cardNum", cardNum);
            intent.putExtra("name", name);
            intent.putExtra("back", backUrl);
            intent.putExtra("front", frontUrl);
            intent.putExtra("sex", sex);

            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        OcrSDKKit.getInstance().release();
        super.onDestroy();
    }

    private void uploadCertImage(Bitmap bitmap, int index) {
        FileUploader.uploadBitmap(bitmap, this, new FileUploader.UploadCallback() {
            @Override
            public void callback(Files files) {
                // The URL goes to the slot picked by index; other indices store nothing but still
                // reach the check below.
                String fileUrl = files.getUrl();
                switch (index) {
                    case 0:
                        frontUrl = fileUrl;
                        addImageToGroup(frontUploadLayout, fileUrl);
                        break;
                    case 1:
                        backUrl = fileUrl;
                        addImageToGroup(backUploadLayout, fileUrl);
                        break;
                    default:
                        break;
                }

                // Runs after every upload. For example, if the front finishes first, backUrl is
                // still null and nothing changes; after the back upload, both are set and the
                // button turns active, and later re-uploads repeat the same setup.
                if (!TextUtils.isEmpty(backUrl) && !TextUtils.isEmpty(frontUrl)) {
                    confirmButton.setOnClickListener(CertActivity.this);
                    confirmButton.setBackground(ResourcesCompat.getDrawable(CertActivity.this.getResources(), R.drawable.btn_bg_blue, CertActivity.this.getTheme()));
                    confirmButton.setTextColor(Color.WHITE);
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Inside this callback, this and finish refer to the UploadCallback, so the
                // activity is not closed and the callback object is what UploadUtils.prepare
                // receives.
                UploadUtils.prepare(this);
            }
        });
    }

}
