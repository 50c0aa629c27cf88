/* Stand-in for the Tencent Cloud OCR SDK's entry (com.tencent.ocr.sdk, aar not served). No camera
 * screen and no Tencent server here: what the scanner would read is put in front of it with
 * present(resultJson, base64Image) (the card's fields as the SDK's JSON, and the cropped picture),
 * and startProcessOcrResultEntity recognizes that card into the asked entity class; with nothing
 * presented the scan ends as the user cancelling it. Not initialized (or without keys) it throws,
 * as the SDK does. The stand-in's own account is SECRET_ID / SECRET_KEY; other keys fail each scan
 * as the OCR service refuses them. */
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.UUID;

public class OcrSDKKit {
    public static final String SECRET_ID = "ocr-stand-in-id";
    public static final String SECRET_KEY = "ocr-stand-in-key";
    private static final OcrSDKKit instance = new OcrSDKKit();
    private OcrSDKConfig config;
    private String presentedJson;
    private String presentedImage;

    public static OcrSDKKit getInstance() {
        return instance;
    }

    public void initWithConfig(Context context, OcrSDKConfig config) {
        if (config == null || TextUtils.isEmpty(config.getSecretId()) || TextUtils.isEmpty(config.getSecretKey())) {
            throw new IllegalArgumentException("secretId and secretKey are required");
        }
        this.config = config;
    }

    /**
     * Puts a card in front of the scanner for the next scan.
     */
    public void present(String resultJson, String base64Image) {
        presentedJson = resultJson;
        presentedImage = base64Image;
    }

    public <T> void startProcessOcrResultEntity(Activity activity, OcrType type, CustomConfigUi ui, Class<T> entityClass,
                                                ISdkOcrEntityResultListener<T> listener) {
        if (config == null) {
            throw new IllegalStateException("OcrSDKKit is not initialized");
        }
        String requestId = UUID.randomUUID().toString();
        if (!SECRET_ID.equals(config.getSecretId()) || !SECRET_KEY.equals(config.getSecretKey())) {
            listener.onProcessFailed("AuthFailure.SecretIdNotFound", "密钥不存在", requestId);
            return;
        }
        if (presentedJson == null) {
            listener.onProcessFailed("OcrSdk.UserCancelOcr", "用户取消识别", requestId);
            return;
        }
        T result = new Gson().fromJson(presentedJson, entityClass);
        String image = presentedImage;
        presentedJson = null;
        presentedImage = null;
        listener.onProcessSucceed(result, image);
    }

    public void release() {
        config = null;
    }

    public String getVersion() {
        return "stand-in";
    }
}
