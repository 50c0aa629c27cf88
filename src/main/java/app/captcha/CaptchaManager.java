/*
 * Wraps a captcha client for one context. The client is built lazily from the last login account,
 * decrypted with the package name as key, and its success and failure callbacks are forwarded to a
 * single listener. Configuration changes and destroy reach the client only once it exists. The
 * listener field is read at callback time, so setListeners works before or after the client is
 * built.
 */
package app.captcha;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alicom.gtcaptcha4.AlicomCaptcha4Client;

import java.io.UnsupportedEncodingException;

import app.crypto.AesCipher;
import config.LoginManager;

import org.json.JSONException;

public class CaptchaManager {

    public final Context context;
    public AlicomCaptcha4Client client;
    public CaptchaListener listener;

    public CaptchaManager(Context context) {
        this.context = context;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (client != null) {
            client.configurationChanged(newConfig);
        }
    }

    public void destroy() {
        if (client != null) {
            client.destroy();
        }
    }

    /**
     * Returns without creating a client when no last account is stored; exceptions from decrypt or
     * init propagate to the caller.
     */
    public final void initClient() throws UnsupportedEncodingException, JSONException {
        if (TextUtils.isEmpty(LoginManager.lastAccount)) {
            return;
        }
        client = AlicomCaptcha4Client.getClient(context);
        client.init(AesCipher.decrypt(LoginManager.lastAccount, context.getPackageName()));
        client.addOnSuccessListener(this::onCaptchaSuccess);
        client.addOnFailureListener(this::onCaptchaFailure);
    }

    /**
     * The boolean result is dropped and only the message reaches the listener; callbacks are
     * ignored while no listener is set.
     */
    public final void onCaptchaSuccess(boolean result, String msg) {
        if (listener != null) {
            listener.onCaptchaSuccess(msg);
        }
    }

    public final void onCaptchaFailure(String msg) {
        if (listener != null) {
            listener.onCaptchaFailure(msg);
        }
    }

    /**
     * The client is built on first use, so the first verification also performs initialization.
     */
    public void verifyWithCaptcha() throws UnsupportedEncodingException, JSONException {
        if (client == null) {
            initClient();
        }
        client.verifyWithCaptcha();
    }

    public void setListeners(CaptchaListener listener) {
        this.listener = listener;
    }

    public interface CaptchaListener {

        void onCaptchaSuccess(String msg);

        void onCaptchaFailure(String msg);
    }
}
