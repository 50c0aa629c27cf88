/* Stand-in for the Tencent Cloud OCR SDK's screen options (com.tencent.ocr.sdk, not served). */
package com.tencent.ocr.sdk.common;

public class CustomConfigUi {
}
