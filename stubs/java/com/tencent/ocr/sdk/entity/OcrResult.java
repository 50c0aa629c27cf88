/* Stand-in for the Tencent Cloud OCR SDK's result base (com.tencent.ocr.sdk, not served). */
package com.tencent.ocr.sdk.entity;

public class OcrResult {
}
