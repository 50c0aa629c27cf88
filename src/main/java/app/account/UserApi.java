/*
 * Declares Retrofit endpoints for reading and updating user profiles, new-theme counts,
 * recommendations, password and phone; each returns a cold Observable wrapped in Result.
 */
package app.account;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.entity.CommendUserItem;
import com.selveno.bdprofile.entity.CountItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * getUserById receives an RsaCipher-encrypted id from UserPresenter despite its parameter name.
 */
public interface UserApi {
    // 根据用户id获取用户信息
    @GET("background/api/feign/one")
    Observable<Result<User>> getUserById(@Query("userId") String plainUserId);

    // 修改个人信息
    @PUT("background/api/user/updateMy")
    Observable<Result<User>> updateUser(@Body User user);

    // 获取新主题数量
    @GET("circle/api/theme/getNewNum")
    Observable<Result<CountItem>> getNewCount(@Query("userId") String userId, @Query("anchorId") String anchorId);

    // 获取推荐用户列表
    @GET("background/api/user/getUserByThemeNum")
    Observable<Result<List<CommendUserItem>>> getRecommendedUsers();

    /**
     * Values go as query parameters on a PUT; the update-password presenter supplies an encrypted
     * password and code here.
     */
    @PUT("background/api/user/updatePassword")
    Observable<Result<User>> updatePassword(@Query("newPassword") String newPassword, @Query("code") String code,@Query("smsToken")String smsToken);
    //修改手机号
    @PUT("background/api/user/updatePhone")
    Observable<Result<User>> updatePhone(@Query("phone") String phone, @Query("code") String code, @Query("smsToken") String smsToken);
}
