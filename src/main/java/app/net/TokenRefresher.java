/*
 * Renews the access token through a blocking call to the auth API and stores the result. When
 * renewal fails, it clears stored login data and notifies the ApiConfig listener instead.
 * AuthInterceptor calls refreshIfNeeded before each retry, and the refreshing flag makes a caller
 * that finds a refresh under way skip it. The auth version in ApiConfig picks the endpoint and
 * decides whether tokens travel RSA-encrypted.
 */
package app.net;

import android.content.Context;

import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.TokenResult;

import java.io.IOException;

import app.api.AuthApi;
import app.crypto.RsaCipher;

public class TokenRefresher {
    public static TokenRefresher instance;
    public boolean refreshing = false;

    public TokenRefresher() {
    }

    public static TokenRefresher getInstance() {
        if (instance == null) {
            instance = new TokenRefresher();
        }
        return instance;
    }

    public void refreshIfNeeded(Context context) {
        synchronized (this) {
            // A caller that arrives during a refresh returns at once without waiting and continues
            // with whatever token is stored. This also stops a nested refresh when the refresh
            // request itself passes through AuthInterceptor and gets a 202.
            if (refreshing) return;
            refreshing = true;
        }
        try {
            // The finally block clears the flag even when doRefresh throws.
            doRefresh(context);
        } finally {
            refreshing = false;
        }
    }

    public final void doRefresh(Context context) {
        ApiConfig.ApiListener listener = ApiConfig.getInstance().getListener();
        String refreshToken = TokenStore.getRefreshToken(context);
        String accessToken = TokenStore.getToken(context);

        // Without a refresh token there is nothing to renew, and stored data and the listener are
        // left untouched.
        if (refreshToken.isEmpty()) {
            refreshing = false;
            return;
        }

        String user_id = ApiConfig.getInstance().getUserId();

        AuthApi api;
        try {
            // Version 1 uses the login-domain prefix, sends the refresh token unchanged with only
            // the user id encrypted, and saves the returned tokens as received.
            if (ApiConfig.getInstance().getAuthVersion() == 1) {
                api = RetrofitFactory.get(context, ApiConfig.getInstance().getLoginApiPre()).getRetrofit().create(AuthApi.class);
                retrofit2.Response<Result<TokenResult>> response = api.refreshTokenV1(refreshToken, RsaCipher.encrypt(user_id)).execute();
                Result<TokenResult> body = response.body();
                // The body code decides the outcome: 200 saves the new pair, 413 clears user and
                // tokens and reports expiry, and 222 keeps the current tokens. Any other code,
                // like a missing body, clears the data and reports a login failure.
                if (body == null) {
                    TokenStore.clearTokens(context);
                    UserSave.clearUser(context);
                    listener.onLoginFailed(context);
                } else if (body.getCode() == 200) {
                    String new_access = body.getData().getAccess_token();
                    String new_refresh = body.getData().getRefresh_token();
                    TokenStore.saveTokens(new_access, new_refresh, context);
                } else if (body.getCode() == 413) {
                    UserSave.clearUser(context);
                    TokenStore.clearTokens(context);
                    listener.onLoginExpired(context,"登陆过期，请重新登录");
                } else if (body.getCode() == 222) {
                    // 222：保留现有令牌
                } else {
                    UserSave.clearUser(context);
                    TokenStore.clearTokens(context);
                    listener.onLoginFailed(context);
                }

            } else {
                // Other versions use the regular API prefix, encrypt all three values, and decrypt
                // both returned tokens before saving them.
                api = RetrofitFactory.get(context).getRetrofit().create(AuthApi.class);
                retrofit2.Response<Result<TokenResult>> response = api.refreshToken(RsaCipher.encrypt(refreshToken), RsaCipher.encrypt(accessToken), RsaCipher.encrypt(user_id)).execute();
                Result<TokenResult> body = response.body();
                if (body == null) {
                    TokenStore.clearTokens(context);
                    UserSave.clearUser(context);
                    listener.onLoginFailed(context);

                } else if (body.getCode() == 200) {
                    String new_access = body.getData().getAccess_token();
                    String new_refresh = body.getData().getRefresh_token();
                    TokenStore.saveTokens(RsaCipher.decrypt(new_access), RsaCipher.decrypt(new_refresh), context);

                } else if (body.getCode() == 413) {
                    UserSave.clearUser(context);
                    TokenStore.clearTokens(context);
                    listener.onLoginExpired(context,"登陆过期，请重新登录");
                } else if (body.getCode() == 222) {
                    // 222：保留现有令牌
                } else {
                    UserSave.clearUser(context);
                    TokenStore.clearTokens(context);
                    listener.onLoginFailed(context);
                }
            }
        } catch (IOException e) {
            // An I/O failure during the call is handled like a rejected refresh.
            TokenStore.clearTokens(context);
            UserSave.clearUser(context);
            listener.onLoginFailed(context);
        }

        refreshing = false;
    }
}
