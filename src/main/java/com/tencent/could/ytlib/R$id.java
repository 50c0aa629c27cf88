/*
 * Re-exports two view id constants from the OCR SDK's resource class.
 */
package com.tencent.could.ytlib;

import com.tencent.ocr.sdk.R;

public final class R$id {
    public static final int center = R.id.center;
    public static final int title = R.id.title;
}
