/*
 * Retrofit service for the WeChat OAuth endpoints. One call exchanges an authorization code for an
 * access token, and the other fetches the user profile with that token and openid. Each returns an
 * RxJava Observable.
 */
package app.wechat;

import com.selveno.bdbase.entity.AccessToken;
import com.selveno.bdbase.entity.WXUser;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WxApi {

    @GET("sns/oauth2/access_token")
    Observable<AccessToken> getAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grantType);

    @GET("sns/userinfo")
    Observable<WXUser> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openid);
}
