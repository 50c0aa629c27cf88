/*
 * Gson-mapped error payload with an errorCode and errorMsg pair; until set, the code reads 0 and
 * the message is null.
 */
package com.tencent.ocr.sdk.buriedentity;

import com.google.gson.annotations.SerializedName;

public class BuriedPointInfoError {
    @SerializedName("errorCode")
    public long errorCode;

    @SerializedName("errorMsg")
    public String errorMsg;

    public long getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
