package app.service;

import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.entity.ReporterList;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 历史记录
 */
public interface HistoryApi {
    /**
     * 获取订阅列表
     */
    @GET("cms/app/history/subscribes")
    Observable<Result<PageItem<Channel>>> getSubscribes(@Query("page") int page, @Query("size") int size);

    /**
     * 获取阅读历史
     */
    @GET("cms/app/history/readed")
    Observable<Result<PageItem<Article>>> getReadHistory(@Query("page") int page, @Query("size") int size);

    /**
     * 获取评论历史
     */
    @GET("cms/app/art/myComments")
    Observable<Result<PageItem<Comment>>> getMyComments(@Query("pageNum") int page, @Query("pageSize") int size);

    /**
     * 获取收藏
     */
    @GET("cms/app/history/collects")
    Observable<Result<PageItem<Article>>> getCollectHistory(@Query("page") int page, @Query("size") int size);

    /**
     * 获取用户关注的记者列表
     */
    @GET("cms/api/userFollowReporter/reporterList")
    Observable<Result<List<ReporterList>>> getReporterList(@Query("page") int page, @Query("size") int size);
}
