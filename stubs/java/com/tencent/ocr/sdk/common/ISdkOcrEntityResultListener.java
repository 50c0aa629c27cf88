/* Stand-in for the Tencent Cloud OCR SDK's result listener (com.tencent.ocr.sdk, not served). */
package com.tencent.ocr.sdk.common;

public interface ISdkOcrEntityResultListener<T> {
    void onProcessSucceed(T result, String base64Image);

    void onProcessFailed(String errorCode, String message, String requestId);
}
