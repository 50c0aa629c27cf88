/* Stand-in for the Alicom GeeTest captcha 4 SDK (vendor AAR, not served): no challenge is shown;
 * verifyWithCaptcha reports a pass with a result JSON of the SDK's shape for the captcha id. */
package com.alicom.gtcaptcha4;

import android.content.Context;
import android.content.res.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

public class AlicomCaptcha4Client {
    private String captchaId;
    private OnSuccessListener successListener;
    private OnFailureListener failureListener;

    public static AlicomCaptcha4Client getClient(Context context) {
        return new AlicomCaptcha4Client();
    }

    public AlicomCaptcha4Client init(String captchaId) {
        this.captchaId = captchaId;
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        this.successListener = listener;
        return this;
    }

    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public void verifyWithCaptcha() {
        if (captchaId == null || captchaId.isEmpty()) {
            if (failureListener != null) failureListener.onFailure("{\"code\":\"-1\",\"msg\":\"captcha id missing\"}");
            return;
        }
        try {
            long now = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            json.put("captcha_id", captchaId);
            json.put("lot_number", Long.toHexString(now));
            json.put("pass_token", Integer.toHexString((captchaId + now).hashCode()));
            json.put("gen_time", String.valueOf(now / 1000));
            json.put("captcha_output", captchaId);
            // The success listener runs synchronously inside verifyWithCaptcha, on the caller's
            // thread, before the call returns. The SDK calls it only after the user has completed
            // the challenge it shows.
            if (successListener != null) successListener.onSuccess(true, json.toString());
        } catch (JSONException e) {
            if (failureListener != null) failureListener.onFailure(e.getMessage());
        }
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void destroy() {
        successListener = null;
        failureListener = null;
    }

    public interface OnSuccessListener {
        void onSuccess(boolean status, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }
}
