/*
 * Requests live-stream access credentials for a token and hands the decrypted values to a
 * CheckCallback. requestCheck signs the token and sends it with the configured auth version
 * through LiveApi.getOauth, and RxPresenter's subscribe delivers the reply to onResult or onError.
 * onResult parses the payload string as JSON into a Check, decrypts each field with RsaCipher
 * under the same auth version, and reports success only when both the pull key and the refer
 * decrypt to non-null values.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.crypto.GsonHolder;
import app.crypto.RsaCipher;
import app.crypto.SignUtil;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdlive.entity.Check;

import config.AppConfig;

public class CheckRequest extends RxPresenter {

    public final CheckCallback listener;

    public CheckRequest(Context context, LifecycleOwner lifecycleOwner, CheckCallback listener) {
        super(context, lifecycleOwner);
        this.listener = listener;
    }

    @Override
    public void onError() {
        if (listener != null) {
            listener.finish();
        }
    }

    @Override
    public void onResult(com.selveno.bdconnector.entity.Result data) {
        if (data.getCode() == 200) {
            // The data field arrives as a JSON string rather than an object, so it is parsed with
            // the shared Gson into a Check.
            Check backCheck = GsonHolder.getInstance().getGson().fromJson((String) data.getData(),Check.class);
            String pullKey = RsaCipher.liveDecrypt(backCheck.getPullKey(), AppConfig.getInstance().getAuthVersion());
            String refer = RsaCipher.liveDecrypt(backCheck.getRefer(), AppConfig.getInstance().getAuthVersion());
            // Access key id and secret are optional: null or empty values stay null instead of
            // being decrypted. The security token is passed on as received, without decryption.
            String accessKeyId = backCheck.getAccessKeyId() == null || backCheck.getAccessKeyId().isEmpty() ? null : RsaCipher.liveDecrypt(backCheck.getAccessKeyId(), AppConfig.getInstance().getAuthVersion());
            String accessKeySecret = backCheck.getAccessKeySecret() == null || backCheck.getAccessKeySecret().isEmpty() ? null : RsaCipher.liveDecrypt(backCheck.getAccessKeySecret(), AppConfig.getInstance().getAuthVersion());
            if (pullKey != null && refer != null) {
                if (listener != null) {
                    String mRefer = refer;
                    if (!refer.startsWith("http")) {
                        mRefer = "http://" + refer;
                    }
                    listener.onCheckPassed(pullKey, mRefer,accessKeyId,accessKeySecret,backCheck.getSecurityToken());
                }
            } else {
                if (listener != null) {
                    // Code 0 marks a local decryption failure, as distinct from a code sent by the
                    // server.
                    listener.error(0, "验证失败，请重试");
                }
            }

        } else {
            if (listener != null) {
                listener.error(data.getCode(), data.getMsg());
            }
        }
    }

    public void requestCheck(String token) {
        LiveApi api = RetrofitFactory.get(context).getRetrofit().create(LiveApi.class);
        // The auth version sent here must match the one onResult uses for decryption.
        subscribe(api.getOauth(token, AppConfig.getInstance().getAuthVersion(), SignUtil.liveSign(token)));
    }

    public interface CheckCallback {

        void onCheckPassed(String pullKey, String refer, String accessKeyId, String accessKeySecret, String securityToken);

        void finish();

        void error(int code, String msg);
    }
}
