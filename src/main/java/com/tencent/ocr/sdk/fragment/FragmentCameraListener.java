/*
 * Receives camera library callbacks on behalf of a BaseFragment2. Ready events are forwarded to
 * the fragment. Errors are turned into a localized title and shown as a toast on the UI thread.
 * Each preview frame is passed through the fragment's processFrame, handed to the framework's
 * current state while the framework lock is held, and then kept as FrameCache.lastFrame.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.utils.FrameCache;
import com.tencent.ocr.sdk.utils.LogUtils;
import com.tencent.youtu.sdkkitframework.framework.FrameworkManager;
import com.tencent.youtu.sdkkitframework.framework.YtFSMBaseState;

import callback.CameraEventListener;

public class FragmentCameraListener implements CameraEventListener {
    public final BaseFragment2 fragment;

    public FragmentCameraListener(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraClosed() {
        LogUtils.Holder.INSTANCE.logDebug("BaseFragment", "Camera close success!");
    }

    @Override
    public void onCameraSucceed() {
        fragment.onCameraReady();
    }

    @Override
    public void onPreviewSucceed() {
        fragment.onPreviewReady();
    }

    @Override
    public void onAutoFocusSucceed() {
        LogUtils.Holder.INSTANCE.logInfo("BaseFragment", "on auto focus succeed!");
    }

    private void showMessage(String title, String msg) {
        fragment.showToast(title, msg, null);
    }

    @Override
    public void onEventError(int errorCode, String errorMsg) {
        // Codes 4, 5 and 6 are only logged and never reach the user as a toast.
        if (errorCode == 4 || errorCode == 5 || errorCode == 6) {
            LogUtils.Holder.INSTANCE.logInfo("BaseFragment", errorMsg);
            return;
        }

        Activity activity = fragment.getActivity();
        // If the fragment is no longer attached to an activity, the error is dropped silently.
        if (null != activity) {
            Context context = fragment.requireAppContext();
            String text;
            if (context == null) {
                LogUtils.Holder.INSTANCE.logInfo("CommonUtils", "create error msg, but context is null");
                text = "error";
            } else {
                // The open error text is the default, so code 1 and any unknown code both show it.
                // For example, code 3 selects the preview error string and code 9 logs "error
                // code" and falls back to the open error.
                int resId = R.string.txy_ai_camera_open_error;
                switch (errorCode) {
                    case 1:
                        break;
                    case 2:
                        resId = R.string.txy_ai_camera_close_error;
                        break;
                    case 3:
                        resId = R.string.txy_ai_camera_preview_error;
                        break;
                    default:
                        LogUtils.Holder.INSTANCE.logInfo("CommonUtils", "error code");
                        break;
                }
                text = context.getResources().getString(resId);
            }
            // The text is copied into a final local so the UI-thread lambda can capture it.
            final String msg = text;
            activity.runOnUiThread(() -> {
                showMessage(msg, errorMsg);
            });
        }
    }

    @Override
    public void onDataFrameCallBack(byte[] data) {
        // Frames that arrive after release or stop are ignored, so no work reaches a torn-down
        // framework.
        if (fragment.released || fragment.stopped) return;
        if (null != fragment.cameraHolder) {
            // The processed frame replaces the raw one from here on, and its size is taken from
            // the mask view's preview rect. The detect fragments here crop the frame to that same
            // rect.
            data = fragment.processFrame(data, fragment.cameraHolder.getCameraSize());
            Rect previewRect = fragment.maskView.getPreViewRect();
            FrameworkManager framework = FrameworkManager.getInstance();
            int width = previewRect.width();
            int height = previewRect.height();
            // hand the frame to the running state, if any
            try {
                framework.lock.lock();
                // The shared frameData is written and the current state is updated under one lock,
                // so a concurrent state switch cannot see half-written frame fields. While the
                // framework is not running, the frame is still cached below.
                if (framework.running) {
                    FrameworkManager.FrameData frameData = framework.frameData;
                    frameData.data = data;
                    frameData.width = width;
                    frameData.height = height;
                    frameData.format = 1;
                    YtFSMBaseState currentState = framework.currentState;
                    if (currentState != null) {
                        currentState.update(data, width, height, 1);
                    }
                }
            } finally {
                framework.lock.unlock();
            }
            FrameCache cache = FrameCache.Holder.INSTANCE;
            // The write is guarded by the FrameCache class monitor, the same monitor
            // OcrDetectFragment.processFrame uses for its frame buffer.
            synchronized (FrameCache.class) {
                cache.lastFrame = data;
            }
        }
    }
}
