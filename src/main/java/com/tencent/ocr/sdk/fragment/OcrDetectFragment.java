/*
 * Portrait capture screen for OCR detection. Its camera config requests the back camera at a fixed
 * 30 fps, off the main thread, with byte buffers and zoom. It binds the layout's views and sets
 * the title from the tip text or the custom UI config. setCurrentSize publishes the mask view's
 * preview and detect rects to DetectRegion, which assumes the camera is open. processFrame rotates
 * each frame, stores the full rotated frame in FrameCache, and returns only the part inside the
 * preview rect.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tencent.could.aicamare.entity.CameraConfig;
import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.activity.BaseActivity;
import com.tencent.ocr.sdk.activity.OcrDetectActivity;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.OcrConfigManager;
import com.tencent.ocr.sdk.utils.FrameCache;
import com.tencent.ocr.sdk.utils.ImageUtils;
import com.tencent.ocr.sdk.utils.LogUtils;
import com.tencent.youtu.sdkkitframework.framework.DetectRegion;

import ocr.support.OcrRequestHelper;

public class OcrDetectFragment extends BaseFragment2 {

    // 参数为 true 时移除 activity 的触摸回调，否则将触摸事件交给相机处理
    @Override
    public void setTouchEnabled(boolean enabled) {
        FragmentActivity fragmentActivity = getActivity();
        // Only an OcrDetectActivity host is affected; for any other host, touch routing is left
        // unchanged.
        if (fragmentActivity instanceof OcrDetectActivity) {
            OcrDetectActivity activity = (OcrDetectActivity) fragmentActivity;
            if (enabled) {
                activity.touchListener = null;
            } else {
                // The listener is a method reference, so touches are dropped while no camera
                // holder exists.
                activity.touchListener = this::handleTouchEvent;
            }
        }
    }

    @Override
    public CameraConfig createCameraConfig() {
        CameraConfig cameraConfig = new CameraConfig();
        cameraConfig.setBackCamera(true);
        cameraConfig.setMainThread(false);
        cameraConfig.setMinFps(30);
        // Setting minimum and maximum to the same value asks for a fixed frame rate rather than a
        // range.
        cameraConfig.setMaxFps(30);
        cameraConfig.setByteDataBuffer(true);
        cameraConfig.setSupportZoom(true);
        return cameraConfig;
    }

    @Override
    public void setCurrentSize() {
        if (null == cameraHolder) {
            LogUtils.Holder.INSTANCE.logInfo("OcrDetectFragment", "setCurrentSize cameraHolder is null!");
            return;
        }

        Camera.Size size = cameraHolder.getCameraSize();
        maskView.setCurrentCamera(size);

        Activity activity = getActivity();
        // The action bar height is given to the mask view before any rect is read, so both rects
        // below are taken after it is applied.
        maskView.setTitleSize(activity.getActionBar().getHeight());
        Rect rect = maskView.getPreViewRect();
        // The preview rect is moved to the origin because detection receives frames already
        // cropped to it. For example, (0,120)-(1080,1560) becomes (0,0)-(1080,1440).
        rect = new Rect(0, 0, rect.width(), rect.height());
        DetectRegion.getInstance().previewRect = rect;

        rect = maskView.getDetectRect();
        // The detect rect is stored as the mask view reports it, without that shift.
        DetectRegion.getInstance().detectRect = rect;
    }

    @Override
    public void initViews() {
        // 先填充布局
        inflateLayout(R.layout.txy_ocr_detect_fragment);
        // 初始化view
        tipsView = rootView.findViewById(R.id.ocr_tips_tv);
        albumButton = rootView.findViewById(R.id.album_image_button);
        cameraSurface = rootView.findViewById(R.id.camera_surface_view);
        maskView = rootView.findViewById(R.id.ocr_mask_view);
        lightButton = rootView.findViewById(R.id.light_image_button);
        takePictureButton = rootView.findViewById(R.id.take_picture_button);
        backButton = rootView.findViewById(R.id.txy_detect_back);

        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final BaseActivity activity = (BaseActivity) getActivity();
        if (null == activity) {
            return;
        }
        // 获取标题内容
        String tipText = OcrRequestHelper.getTipText(activity, ocrType);
        // 追加识别文案
        tipText += activity.getString(R.string.txy_ocr_txt_identify);
        // The title is only set when a title view exists; a custom title below can still replace
        // it.
        if (null != activity.titleText && !TextUtils.isEmpty(tipText)) {
            activity.titleText.setText(tipText);
        }

        // 是否展示系统菜单栏
        ActionBar actionBar = activity.getActionBar();
        OcrConfigManager configManager = OcrConfigManager.Holder.INSTANCE;
        CustomConfigUi customUi = configManager.customConfigUi;
        // Without a custom UI config, the action bar keeps its current visibility and the tip text
        // stays as the title.
        if (null != customUi) {
            if (!customUi.isShowTitleBar()) {
                actionBar.hide();
            } else {
                actionBar.show();
            }

            // 菜单栏的标题与背景颜色
            String title = customUi.getTitleBarText();
            // A non-empty custom title overrides the tip text set above.
            if (null != activity.titleText && !TextUtils.isEmpty(title)) {
                activity.titleText.setText(title);
            }
            if (null != activity.titleBarView) {
                activity.titleBarView.setBackgroundColor(customUi.getTitleColor());
            }
        }
        // 设置菜单栏的返回按钮
        if (null == backButton) {
            LogUtils.Holder.INSTANCE.logInfo("OcrDetectFragment", "backActionBtn in not init!");
            return;
        }

        CustomConfigUi configUi = configManager.customConfigUi;
        if (null == configUi) {
            LogUtils.Holder.INSTANCE.logInfo("OcrDetectFragment", "customConfigUi is null");
            return;
        }


        // Back button visibility is the inverse of the title bar setting, so this in-layout button
        // shows only when the title bar is hidden.
        if (configUi.isShowTitleBar()) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    //将拍摄界面的触摸事件交给相机处理
    private void handleTouchEvent(MotionEvent motionEvent) {
        if (null == cameraHolder) {
            return;
        }
        cameraHolder.handleTouch(motionEvent);
    }

    @Override
    public void setWindowBackground(int color) {
        // White means leave the window as it is; any other color paints the decor view.
        if (color != Color.WHITE) {
            Activity activity = getActivity();
            if (null == activity) {
                return;
            }
            View decorView = activity.getWindow().getDecorView();
            decorView.setBackgroundColor(color);
        }
    }

    @Override
    public byte[] processFrame(byte[] data, Camera.Size camreSize) {
        // Crop receives the height as the width, matching a rotation that swaps the two. A
        // 1920x1080 frame is therefore cropped as 1080 wide and 1920 high.
        data = ImageUtils.rotate(data, camreSize.width, camreSize.height);
        Rect rect = maskView.getPreViewRect();
        byte[] cropped = ImageUtils.crop(data, camreSize.height, camreSize.width, rect.left, rect.top, rect.width(), rect.height());
        FrameCache cache = FrameCache.Holder.INSTANCE;
        synchronized (FrameCache.class) {
            // The whole rotated frame is buffered, while only the cropped part goes back to the
            // camera listener for detection.
            cache.frameBuffer.put(data);
        }
        return cropped;
    }
}
