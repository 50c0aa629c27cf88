/*
 * Retrofit declarations that return RxJava Observables. follow posts a FollowParam body. The two
 * list calls are GETs whose arguments become the query parameters userId, pageNum and pageSize,
 * plus keyword for follows.
 */
package app.account;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.FollowPage;
import com.selveno.bdprofile.entity.FollowParam;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Follow a user, and the paged follows / fans lists of a user.
 */
public interface FollowApi {
    @POST("background/api/user/follow")
    Observable<Result> follow(@Body FollowParam param);

    @GET("background/api/user/follows")
    Observable<Result<FollowPage>> getFollows(@Query("userId") String userId, @Query("pageNum") int page,
                                              @Query("pageSize") int size, @Query("keyword") String keyword);

    @GET("background/api/user/fans")
    Observable<Result<FollowPage>> getFans(@Query("userId") String userId, @Query("pageNum") int page,
                                           @Query("pageSize") int size);
}
