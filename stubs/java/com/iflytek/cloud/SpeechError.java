/* Stand-in for the iFlytek MSC SDK's error (com.iflytek.cloud, not served): code and description. */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;
    private final String errorDescription;

    public SpeechError(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? errorDescription + "(错误码:" + errorCode + ")" : errorDescription;
    }
}
