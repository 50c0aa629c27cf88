/* Stand-in for the Tencent Cloud OCR SDK's ID card result (com.tencent.ocr.sdk, not served): the
 * fields of the card as Tencent Cloud's IDCardOCR answers them. */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

public class IdCardOcrResult extends OcrResult {
    @SerializedName("Name")
    private String name;
    @SerializedName("IdNum")
    private String idNum;
    @SerializedName("Sex")
    private String sex;

    public String getName() {
        return name;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getSex() {
        return sex;
    }
}
