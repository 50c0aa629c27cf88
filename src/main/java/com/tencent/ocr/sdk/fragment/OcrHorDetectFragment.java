/*
 * Landscape version of the OCR capture screen, using the same BaseFragment2 hooks as the portrait
 * one. Its camera config adds the landscape flag, and the back button is wired to a local handler.
 * No action bar height is given to the mask view. setWindowBackground does nothing. Frames are
 * cropped to the preview rect in the camera's own orientation, without rotation, and are not added
 * to FrameCache's frame buffer.
 */
package com.tencent.ocr.sdk.fragment;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.could.aicamare.entity.CameraConfig;
import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.activity.OcrLandDetectActivity;
import com.tencent.ocr.sdk.utils.ImageUtils;
import com.tencent.ocr.sdk.utils.LogUtils;
import com.tencent.youtu.sdkkitframework.framework.DetectRegion;

import ocr.support.OcrRequestHelper;

public class OcrHorDetectFragment extends BaseFragment2 {

    /**
     * Same steps as BackClickListener: log the click, close the fragment, then cancel the OCR
     * request.
     */
    private void onBackClick(View view) {
        LogUtils.Holder.INSTANCE.logInfo("OcrHorDetectFragment", "click back!");
        closeFragment();
        OcrRequestHelper.cancelOcr(getActivity());
    }


    // 参数为 true 时移除 activity 的触摸回调，否则将触摸事件交给相机处理
    @Override
    public void setTouchEnabled(boolean enabled) {
        FragmentActivity fragmentActivity = getActivity();
        // Only an OcrLandDetectActivity host is affected; for any other host, this call does
        // nothing.
        if (fragmentActivity instanceof OcrLandDetectActivity) {
            OcrLandDetectActivity activity = (OcrLandDetectActivity) fragmentActivity;
            if (enabled) {
                activity.touchListener = null;
            } else {
                activity.touchListener = this::handleTouchEvent;
            }
        }
    }

    @Override
    public void setWindowBackground(int color) {
    }

    @Override
    public void setCurrentSize() {
        if (null == cameraHolder) {
            LogUtils.Holder.INSTANCE.logInfo("OcrHorDetectFragment", "setCurrentSize cameraHolder is null!");
            return;
        }

        Camera.Size size = cameraHolder.getCameraSize();
        maskView.setCurrentCamera(size);

        Rect rect = maskView.getPreViewRect();
        // The rect is moved to the origin because the frames are cropped to it before detection.
        // Its width and height are kept as they are.
        rect = new Rect(0, 0, rect.width(), rect.height());
        DetectRegion.getInstance().previewRect = rect;

        rect = maskView.getDetectRect();
        // The detect rect is published as the mask view reports it.
        DetectRegion.getInstance().detectRect = rect;
    }


    @Override
    public void initViews() {
        // 先填充布局
        inflateLayout(R.layout.txy_ocr_detect_hor_fragment);
        // 初始化横屏控件
        initLandViews();
    }

    /**
     * Reads from rootView, so it must run after inflateLayout. Every id is landscape-specific, and
     * a missing back button would fail on setOnClickListener.
     */
    public final void initLandViews() {
        // 初始化横屏模式下的各个按钮
        tipsView = rootView.findViewById(R.id.ocr_tips_tv_land);
        albumButton = rootView.findViewById(R.id.album_image_button_land);
        cameraSurface = rootView.findViewById(R.id.camera_surface_land_view);
        maskView = rootView.findViewById(R.id.ocr_hor_mask_view);
        lightButton = rootView.findViewById(R.id.txy_ocr_light_off_land);
        backButton = rootView.findViewById(R.id.txy_land_back_action_btn);
        takePictureButton = rootView.findViewById(R.id.take_picture_button_land);
        backButton.setOnClickListener(this::onBackClick);
    }

    @Override
    public CameraConfig createCameraConfig() {
        CameraConfig cameraConfig = new CameraConfig();
        cameraConfig.setBackCamera(true);
        cameraConfig.setMainThread(false);
        cameraConfig.setLand(true);
        cameraConfig.setMinFps(30);
        cameraConfig.setMaxFps(30);
        cameraConfig.setByteDataBuffer(true);
        cameraConfig.setSupportZoom(true);
        return cameraConfig;
    }

    //将拍摄界面的触摸事件交给相机处理
    private void handleTouchEvent(MotionEvent motionEvent) {
        if (null == cameraHolder) {
            return;
        }
        cameraHolder.handleTouch(motionEvent);
    }

    @Override
    public byte[] processFrame(byte[] data, Camera.Size camreSize) {
        Rect rect = maskView.getPreViewRect();
        // The camera's width and height are passed unswapped because the frame is not rotated. The
        // cropped result is returned directly, and only the listener's lastFrame write caches it.
        data = ImageUtils.crop(data, camreSize.width, camreSize.height, rect.left, rect.top, rect.width(), rect.height());
        return data;
    }

}
