/* Stand-in for the Tencent Cloud OCR SDK's card types (com.tencent.ocr.sdk, aar not served). */
package com.tencent.ocr.sdk.common;

public enum OcrType {
    IDCardOCR_FRONT,
    IDCardOCR_BACK
}
