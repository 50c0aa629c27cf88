/*
 * Adds client headers to every OkHttp request, and for API paths also a signature header. When the
 * configured API host answers with status 202, the request is reissued after a token refresh. The
 * token is read from TokenStore on each call, and TokenRefresher is asked to renew it before each
 * retry, so a retried request carries the renewed token.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.selveno.bdconnector.data.TokenStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import app.crypto.SignUtil;

public class AuthInterceptor implements Interceptor {
    public final boolean withAuthorization;
    public final Context context;
    public int retryCount = 0;

    public AuthInterceptor(Context context, boolean withAuthorization) {
        this.context = context;
        this.withAuthorization = withAuthorization;
    }

    /**
     * Refreshes first, then rebuilds the original request with the token read after the refresh.
     * Unlike intercept, this path adds no sign header.
     */
    public final Response retryRequest(Interceptor.Chain chain, String host) throws IOException {
        TokenRefresher.getInstance().refreshIfNeeded(context);
        String accessToken = TokenStore.getToken(context);

        Request.Builder builder = chain.request().newBuilder()
                .addHeader("token", accessToken)
                .addHeader("backos", "phone")
                .addHeader("Referer", "https://" + host);

        if (withAuthorization) {
            builder.addHeader("Authorization", "Bearer " + accessToken)
                    .addHeader("url", host);
        }

        return chain.proceed(builder.build());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String accessToken = TokenStore.getToken(context);
        String host = request.url().host();


        Request.Builder builder = request.newBuilder()
                .addHeader("backos", "phone")
                .addHeader("Referer", "https://" + host);

        if (!TextUtils.isEmpty(accessToken)) {
            builder.addHeader("token", accessToken);
        }

        if (withAuthorization) {
            builder.addHeader("Authorization", "Bearer " + accessToken)
                    .addHeader("url", host);
        }


        String url = request.url().toString();
        // Signs only the path after the first segment that follows /cloud/apis/, without the
        // query. For …/cloud/apis/svc/v1/items?x=1 the rest is svc/v1/items?x=1, so pathStart is
        // 3, queryStart is 12, and the signed JSON is {"ultra_uri":"/v1/items"}.
        if (url.contains("/cloud/apis/")) {
            try {
                JSONObject sign = new JSONObject();
                // If no slash follows the prefix, pathStart is -1 and substring throws. The
                // exception is swallowed and the request goes out without a sign header.
                String ultra_uri = url.split("/cloud/apis/")[1];
                int pathStart = ultra_uri.indexOf("/");
                int queryStart = ultra_uri.indexOf("?");
                if (queryStart > 0) {
                    sign.put("ultra_uri", ultra_uri.substring(pathStart, queryStart));
                } else {
                    sign.put("ultra_uri", ultra_uri.substring(pathStart));
                }
                // JSONObject escapes each slash as \/, and the replace restores plain slashes
                // before signing.
                String signature = SignUtil.sign(sign.toString().replace("\\/", "/"));
                builder.addHeader("sign", signature);
            } catch (Exception ignored) {
            }
        }

        Response response = chain.proceed(builder.build());


        // Each call gets its own three-retry budget. Retries apply only to the configured API host
        // and only while a refresh token exists.
        int retryCount = 0;
        while (retryCount < 3 && response.code() == 202 && host.contains(ApiConfig.getInstance().getUrl())) {
            String refreshToken = TokenStore.getRefreshToken(context);
            if (!TextUtils.isEmpty(refreshToken)) {
                // The earlier response is closed before proceeding again, since the chain needs it
                // released before it can issue the next request.
                response.close();
                response = retryRequest(chain, host);
                retryCount++;
            } else {
                break;
            }
        }

        return response;
    }
}
