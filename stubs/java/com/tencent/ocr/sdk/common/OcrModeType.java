/* Stand-in for the Tencent Cloud OCR SDK's capture modes (com.tencent.ocr.sdk, not served). */
package com.tencent.ocr.sdk.common;

public enum OcrModeType {
    OCR_DETECT_MANUAL,
    OCR_DETECT_AUTO_MANUAL
}
