/*
 * Forwards camera library log lines to LogUtils at debug level under a fixed tag, discarding the
 * caller's tag; the fragment argument is not used.
 */
package com.tencent.ocr.sdk.fragment;

import com.tencent.ocr.sdk.utils.LogUtils;

import callback.CameraLogger;

public class FragmentLogger implements CameraLogger {

    public FragmentLogger(BaseFragment2 fragment2) { }

    @Override
    public void logger(String tag, String msg) {
        LogUtils.Holder.INSTANCE.logDebug("BaseFragment", msg);
    }
}
