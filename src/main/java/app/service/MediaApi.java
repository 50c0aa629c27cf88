/*
 * Wraps media calls: listing media by group, type group, city or region; looking up media by id;
 * subscribing; and fetching a user's subscriptions. It also loads article lists under one media or
 * across all media. Calls return cold Observables of Result, so each subscription sends one
 * request. Lookups by many ids post a list body, region filtering posts RegionByIdParam, and the
 * rest send query values. The status and shows codes pass straight through as integers.
 */
package app.service;

import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.entity.MediaTypeGroup;
import com.selveno.bdarticles.entity.RegionByIdParam;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getMediasByIds sends its id list as the request body, serialized by the converter registered
 * with Retrofit, so even an empty list is posted. In getMediaAllList, size is a boxed Integer, so
 * null leaves it out of the query.
 */
public interface MediaApi {
    /**
     * 获取所有媒体
     *
     * @param status 媒体状态（默认0可用状态，1 审核状态，2 不可订阅）
     * @param shows  是否显示(默认0：显示， 2:不显示)
     */
    @GET("background/api/media/all")
    Observable<Result<List<Media>>> getAllMedia(@Query("groupIds") String groupIds, @Query("status") int status, @Query("shows") int shows);


    /**
     * 根据媒体Id返回媒体基本信息
     */
    @POST("background/api/media/allByIds")
    Observable<Result<List<Media>>> getMediasByIds(@Body List<String> mediaList);


    /**
     * 订阅媒体
     * 如果已经订阅，则是取消订阅
     */
    @POST("background/api/media/subscribe")
    Observable<Result> subscribeMedia(@Query("mediaId") String mediaId);


    /**
     * 获取订阅的媒体
     * 比如个人中心的我的订阅列表地址
     */
    @GET("background/api/media/getMySubscribe")
    Observable<Result<PageItem<Media>>> getMySubscribe(@Query("name") String name, @Query("pageNum") int page, @Query("pageSize") int size);

    /**
     * 获取指定媒体下面文章列表
     *
     * @param mediaId 媒体Id
     * @param page    页数,最开始为1
     * @param size    每页条数
     * @param isArea  为true时，为区县，反之为市级
     * @return 获取媒体下面的文章列表
     */

    @GET("cms/app/media/artlist")
    Observable<Result<PageItem<Article>>> getMediaArticles(@Query("mediaId") String mediaId, @Query("type") int type, @Query("page") int page, @Query("size") int size, @Query("isArea") boolean isArea);


    /**
     * 获取所有的城市
     * 市级列表--区县级列表
     */
    @GET("background/api/region/getCity")
    Observable<Result<List<MediaTypeGroup>>> getCities();



    /**
     * 获取指定城市下面的直属媒体与区县下面的媒体
     */
    @GET("background/api/region/getAllMedia")
    Observable<Result<List<Media>>> getRegionMedia(@Query("cityId") String cityId);

    /**
     * Takes the same status and shows codes as getAllMedia but filters by typeId. It returns
     * MediaTypeGroup items, the same element type that getCities yields.
     */
    @GET("background/api/media/type/allGroup")
    Observable<Result<List<MediaTypeGroup>>> getMediaTypeGroups(@Query("typeId") String typeId, @Query("status") int status, @Query("shows") int shows);

    /**
     * 转播--获取指定范围的媒体
     */
    @POST("script-server/api/script/getAllRegionMedia")
    Observable<Result<List<Media>>> getRegionAllMedia(@Body RegionByIdParam paramter);


    /**
     * 获取媒体下面的所有栏目
     *
     * @param lastUpdateTime 文章最后更新时间
     * @param pageId         频道Id (若优先获取区县，取0）
     * @param isRefresh      是否下拉
     * @return 获取媒体下面的文章列表
     */

    @GET("cms/app/media/mediaAllList")
    Observable<Result<List<Object>>> getMediaAllList(@Query("ordertime") long lastUpdateTime, @Query("size") Integer size, @Query("pageid") int pageId, @Query("isfirst") boolean isFirst, @Query("isRefresh") boolean isRefresh);
}
