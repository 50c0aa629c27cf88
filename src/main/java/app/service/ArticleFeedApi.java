/*
 * Collects the calls behind the article screens: timelines, channel article pages and cursors,
 * single and similar articles, reader and comment lists, programme dates, reporter video items,
 * reporter follows and title search. Each call returns a cold Observable of Result, so nothing is
 * sent until subscription, and each subscriber triggers its own request. Calls with compound
 * filters post a parameter object as the body, serialized by the converter registered with
 * Retrofit. Simple lookups pass query or path values. The ordertime values act as cursors for
 * lists that keep loading.
 */
package app.service;

import com.selveno.bdlive.entity.ArtListParam;
import com.selveno.bdarticles.entity.ArticleRead;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.CommListParam;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdarticles.entity.ProgramDateData;
import com.selveno.bdarticles.entity.ProgramDateResult;
import com.selveno.bdarticles.entity.ProgramMonthData;
import com.selveno.bdarticles.entity.ReadUserParam;
import com.selveno.bdarticles.entity.SavaParam;
import com.selveno.bdarticles.entity.SimParam;
import com.selveno.bdarticles.entity.TimeLimeParam;
import com.selveno.bdarticles.entity.TimeLineResult;
import com.selveno.bdarticles.entity.VideoJournaList;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation of this interface at runtime, so the annotations on each
 * method fully define the request it sends.
 */
public interface ArticleFeedApi {
    /**
     * All timeline filters come from the TimeLimeParam body. The reply is a plain list of
     * TimeLineResult entries rather than a PageItem, so it carries no paging totals.
     */
    @POST("cms/app/timeline/list")
    Observable<Result<List<TimeLineResult>>> getTimeline(@Body TimeLimeParam param);


    /**
     * 获取指定频道下的文章列表
     */
    @POST("cms/app/channel/artlistNoElemRand")
    Observable<Result<PageItem<Article>>> getChannelArticlesPage(@Body ArtListParam param);


    /**
     * This call is mapped to POST but declares no body. The channel id travels in the query
     * string, like the GET lookups.
     */
    @POST("cms/app/channel/info")
    Observable<Result<Channel>> getChannel(@Query("id") int id);


    /**
     * 获取相似文章
     */
    @POST("cms/app/sim/arts")
    Observable<Result<List<Article>>> getSimilarArticles(@Body SimParam simParam);


    /**
     * 获取指定id的文章数据
     */
    @GET("cms/app/art/info")
    Observable<Result<Article>> getArticle(@Query("id") String id, @Query("divcol") String divcol);


    /**
     * channelId and date are substituted into the two path segments, while page, size and name are
     * appended as query parameters. If name is null, Retrofit omits it from the query.
     */
    @GET("cms/app/timeline/arts/{channelId}/{date}")
    Observable<Result<List<Article>>> getTimelineArticles(@Path("channelId") int channelId,
                                                    @Path("date") String date, @Query("page") int page, @Query("size") int size, @Query("name") String name);


    /**
     * 获取栏目下面的文章列表（栏目id）
     */
    @POST("cms/app/channel/elemarts")
    Observable<Result<List<Article>>> getElementArticles(@Body ElemArtParam paramter);

    /**
     * 获取指定文章ID的阅读用户
     */
    @POST("cms/app/art/userReadList")
    Observable<Result<ArticleRead>> getUserReadList(@Body ReadUserParam readUserParam);

    /**
     * 获取指定节目下面可以转播的节目列表（分页、时间排序）
     */
    @GET("facade/app/ppc/page")
    Observable<Result<ProgramDateResult>> getProgramDatePage(@Query("pageId") int pageId, @Query("count") int count, @Query("date") String date);

    /**
     * 根据月份获取节目日期
     *
     * @param time   格式为yyyy-MM
     */
    @GET("facade/app/ppc/getByPageId")
    Observable<Result<List<ProgramMonthData>>> getProgramMonthData(@Query("pageId") int pageId, @Query("time") String time);

    /**
     * 获取指定轮播Id下的轮播文章（分页）
     *
     * @param isPre     true-时间往前拉取 ，false-时间往后拉取
     * @param tagids    频道显示的标签id,格式1_2_3
     */
    @GET("cms/app/channel/rolls")
    Observable<Result<List<Article>>> getRollArticles(@Query("ordertime") long orderTime, @Query("channelid") int channelid, @Query("isPre") boolean isPre, @Query("size") int size, @Query("tagids") String tagids);

    /**
     * 根据id获取节目数据
     */

    @GET("facade/app/ppc/getById")
    Observable<Result<ProgramDateData>> getProgramDateById(@Query("id") int id);


    /**
     * 获取指定文章的视频稿件（为视频文章才有效--这边实现类似于点播的视频稿件流）
     */
    @GET("cms/api/reporterArticleRel/app/articleListByArticleId")
    Observable<Result<List<VideoJournaList>>> getReporterArticles(@Query("articleId") String articleId);

    /**
     * 关注视频新闻稿
     */
    @POST("cms/api/userFollowReporter/save")
    Observable<Result> saveFollowReporter(@Body SavaParam saveParam);

    /**
     * Uses GET for a delete. The same save and delete reporter endpoints are also declared in
     * ChannelApi, so a proxy of either interface sends identical requests.
     */
    @GET("cms/api/userFollowReporter/delete")
    Observable<Result> deleteFollowReporter(@Query("reporterId") String reporterId);


    /**
     * 获取评论列表
     */
    @POST("cms/app/art/comments")
    Observable<Result<PageItem<Comment>>> getCommentsPage(@Body CommListParam commListParam);




    /**
     * @param orderTime  最上面一条文章的最后更新时间，若加载更多，取listlist里面最后的一条文章，若下拉刷新取list的第一条
     * @param isFirst    是否首次加载
     * @param pageId     页面Id
     */
    @GET("cms/app/channel/arts")
    Observable<Result<List<Object>>> getChannelArts(@Query("ordertime") long orderTime, @Query("channelid") int channelid, @Query("isfirst") boolean isFirst, @Query("pageid") int pageId);


    /**
     * Unlike getChannelArts, whose list is typed Object, this returns plain Article items. Both
     * boolean flags are sent as the text true or false.
     */
    @GET("cms/app/channel/artsNoElem")
    Observable<Result<List<Article>>> getArticlesNoElem(@Query("ordertime") long orderTime, @Query("channelid") int channelid, @Query("isfirst") boolean isFirst, @Query("isRefresh") boolean isRefresh);

    /**
     * Takes the same ArtListParam body and returns the same PageItem shape as
     * getChannelArticlesPage, but calls a different endpoint path.
     */
    @POST("cms/app/channel/artlistNoElem")
    Observable<Result<PageItem<Article>>> getArticleListNoElem(@Body ArtListParam artListParam);


    /**
     * channels is a single query string, so the caller must build it from several channel ids
     * beforehand.
     */
    @GET("cms/app/channel/recentArts")
    Observable<Result<List<Article>>> getRecentArticles(@Query("channels") String channels);


    /**
     * elasticSearch
     * 获取搜索详情
     *
     * @param key  搜索关键词
     * @param page 页数
     * @param size 每页条数
     * @return result
     */
    @GET("cms-kafka/search/title")
    Observable<Result<List<Article>>> searchTitle(@Query("key") String key, @Query("page") int page, @Query("size") int size);
}
