/*
 * Declares the account service endpoints as a Retrofit interface, where each method maps to one
 * relative path and the base URL comes from whichever Retrofit instance creates the proxy. Every
 * call returns a cold RxJava Observable that does nothing until subscribed. The presenters in this
 * package subscribe on the io scheduler and read the wrapped Result on the main thread. Paths fall
 * into an "authorization/" family, a "background/api/" family, and sms and netty helpers, and the
 * logout and password-reset presenters choose between the first two families.
 */
package app.account;

import com.selveno.bdbase.entity.WXUser;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.TokenResult;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.entity.CaptchaConfig;
import com.selveno.bdprofile.entity.CheckLogin;
import com.selveno.bdprofile.entity.CheckLoginParam;
import com.selveno.bdprofile.entity.JGLoginParam;
import com.selveno.bdprofile.entity.LoginType;
import com.selveno.bdprofile.entity.RegisterParam;
import com.selveno.bdprofile.entity.ValidCaptchaParam;
import com.selveno.bdprofile.entity.WAuthLoginParam;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthApi {
    /**
     * Sends the whole parameter object as the request body; the register presenter calls this
     * through the login API base URL rather than the default one.
     */
    @POST("authorization/register")
    Observable<Result<User>> register(@Body RegisterParam registerParam);

    /**
     * All seven values travel as URL query parameters even though the verb is POST. Retrofit
     * URL-encodes each value and leaves out any parameter passed as null. The data type is Object,
     * so callers must cast or parse the payload themselves.
     */
    @POST("background/api/entrance/login")
    Observable<Result<Object>> login(@Query("userName") String userName,
                               @Query("password") String password,
                               @Query("loginType") String loginType,
                               @Query("smsToken") String smsToken,
                               @Query("distinguish") String distinguish,
                               @Query("equipment") String equipment,
                               @Query("manufacturer") String manufacturer);

    @POST( "authorization/entrance/networkIdentity/login")
    Observable<Result<TokenResult>> loginByNetworkIdentity(@Body WAuthLoginParam wAuthLoginParam);

    @POST("sms/api/short/ali/captcha/valid")
    Observable<Result<String>> validCaptcha(@Body ValidCaptchaParam param);

    /**
     * Uses the raw Result type, so any data field arrives untyped.
     */
    @POST("sms/api/short/validates")
    Observable<Result> validateSms(@Query("phone") String phone,
                             @Query("token") String token,
                             @Query("code") String code);

    @POST("background/api/user/app/isLogin")
    Observable<Result<User>> isLogin();

    @GET("sms/api/short/getCaptchaConfig")
    Observable<Result<CaptchaConfig>> getCaptchaConfig();

    @GET("background/api/feign/getVersionIdentifier")
    Observable<Result<LoginType>> getLoginType();

    /**
     * Registers with query parameters rather than the body used by register, and each value is
     * sent exactly as the caller supplies it.
     */
    @POST("background/api/entrance/register")
    Observable<Result<User>> registerByPhone(@Query("phone") String phone,
                                       @Query("code") String code,
                                       @Query("type") String type,
                                       @Query("smsToken") String smsToken,
                                       @Query("distinguish") String distinguish,
                                       @Query("equipment") String equipment,
                                       @Query("manufacturer") String manufacturer,
                                       @Query("pass") String pass);

    @POST("background/api/entrance/wechatno")
    Observable<Result<Object>> wechatLogin(@Body WXUser wxUser);

    /**
     * The authorization-family logout is a POST while the background-family logout below is a
     * DELETE; the logout presenter picks one by the configured auth version.
     */
    @POST("authorization/logout")
    Observable<Result> logoutAuth();

    @DELETE("background/api/entrance/logout")
    Observable<Result> logout();

    //  极光登录
    @POST("background/api/entrance/jiGuangLogin")
    Observable<Result<User>> jiGuangLogin(@Body JGLoginParam jgLoginParam);

    //忘记密码 分两个版本
    @POST("background/api/entrance/forget")
    Observable<Result> forgetPassword(@Query("newPassword") String newPassword,
                                @Query("phone") String phone,
                                @Query("code") String code,
                                @Query("smsToken") String smsToken);

    @POST("authorization/forget")
    Observable<Result> forgetPasswordAuth(@Query("newPassword") String newPassword,
                                    @Query("phone") String phone,
                                    @Query("code") String code,
                                    @Query("smsToken") String smsToken);

    //发送验证码
    @GET("sms/api/short/getToken")
    Observable<Result<String>> getToken(@Query("phone") String phone,
                                  @Query("templateCode") String templateCode,
                                  @Query("type") int type);

    /**
     * The request body is a CheckLoginParam and the answer is typed as a CheckLogin, on the netty
     * path rather than either login family.
     */
    @POST("netty/message/open/getDevice")
    Observable<Result<CheckLogin>> getDevice(@Body CheckLoginParam param);
}
