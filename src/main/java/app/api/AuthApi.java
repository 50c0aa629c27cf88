package app.api;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.TokenResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Token refresh calls, run synchronously by TokenRefresher. Version 1 goes to the login host's
 * authorization service, the other to the request host, as the other sign-in calls do
 * (app.account.AuthApi: authorization/... and background/api/entrance/...).
 */
public interface AuthApi {
    @POST("authorization/refreshToken")
    Call<Result<TokenResult>> refreshTokenV1(@Query("refreshToken") String refreshToken,
                                             @Query("userId") String userId);

    @POST("background/api/entrance/refreshToken")
    Call<Result<TokenResult>> refreshToken(@Query("refreshToken") String refreshToken,
                                           @Query("accessToken") String accessToken,
                                           @Query("userId") String userId);
}
