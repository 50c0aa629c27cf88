package secret;

import android.content.Context;
import android.text.TextUtils;

import com.milenix.rongmei.R;
import com.selveno.xsd.entity.OcrSecret;

/**
 * Gives the OCR keys of this build (string resources ocr_secret_id / ocr_secret_key, encrypted;
 * OcrSecret decrypts them). Throws while the service is not opened ("-" or empty).
 */
public class SecretLoader {

    public static OcrSecret load(Context context) {
        String id = context.getString(R.string.ocr_secret_id);
        String key = context.getString(R.string.ocr_secret_key);
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key) || "-".equals(id) || "-".equals(key)) {
            throw new IllegalStateException("OCR is not opened");
        }
        OcrSecret secret = new OcrSecret();
        secret.setSecretId(id);
        secret.setSecretKey(key);
        return secret;
    }
}
