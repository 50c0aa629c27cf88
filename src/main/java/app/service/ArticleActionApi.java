/*
 * Reports user actions on an article: read, collect, comment, approve and cancel collect. It also
 * posts reading-time data. Four of the calls identify the article by id plus divcol. The action
 * calls read the reply as a Result with no declared payload type, while insertReadData gets its
 * ArtReadTime back typed.
 */
package app.service;

import com.selveno.bdarticles.entity.ArtReadTime;
import com.selveno.bdarticles.entity.CommentUserParam;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 文章动作类Api
 */
public interface ArticleActionApi {


    @GET("cms-kafka/app/acitve/read")
    Observable<Result> markRead(@Query("id") String id, @Query("divcol") String divcol);

    @GET("cms-kafka/app/acitve/collect")
    Observable<Result> markCollect(@Query("id") String id, @Query("divcol") String divcol);

    @POST("cms-kafka/app/acitve/comment")
    Observable<Result> postComment(@Body CommentUserParam commentUserParam);

    /**
     * cancel is a boxed Integer, so a caller may pass null, and Retrofit then leaves that
     * parameter out of the query.
     */
    @GET("cms-kafka/app/acitve/approve")
    Observable<Result> approve(@Query("id") String id, @Query("divcol") String divcol, @Query("cancel") Integer cancel);

    @GET("cms-kafka/app/acitve/collectCancel")
    Observable<Result> cancelCollect(@Query("id") String id, @Query("divcol") String divcol);

    /**
     * 上报文章阅读数据
     */
    @POST("data-statistics/api/article/data/insert")
    Observable<Result<ArtReadTime>> insertReadData(@Body ArtReadTime artReadTime);


}
