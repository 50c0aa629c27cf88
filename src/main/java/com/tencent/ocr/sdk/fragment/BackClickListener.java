/*
 * Handles clicks on the detect fragment's back button: it logs the click, closes the fragment, and
 * then cancels the pending OCR request through the fragment's activity.
 */
package com.tencent.ocr.sdk.fragment;

import android.view.View;

import com.tencent.ocr.sdk.utils.LogUtils;

import ocr.support.OcrRequestHelper;

public class BackClickListener implements View.OnClickListener {
    public final OcrDetectFragment fragment;

    public BackClickListener(OcrDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LogUtils.Holder.INSTANCE.logInfo("OcrDetectFragment", "click back!");
        fragment.closeFragment();
        // The activity is read after closeFragment has already run.
        OcrRequestHelper.cancelOcr(fragment.getActivity());
    }
}
