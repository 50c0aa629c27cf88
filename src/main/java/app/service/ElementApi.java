/*
 * Fetches three things: page elements with their articles, per-day article counts for a channel's
 * last seven days, and banners for given ids and region. Each comes as a cold Observable of a
 * Result list.
 */
package app.service;

import com.selveno.bdarticles.entity.NewsDate;
import com.selveno.bdbase.entity.Banner;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * pageId, type and channelId are boxed Integers, so passing null makes Retrofit drop that query
 * parameter instead of sending a value.
 */
public interface ElementApi {
    /**
     * 获取指定Id常量板块的所有文章
     */
    @GET("facade/app/elements/pageWithArt")
    Observable<Result<List<Element>>> getPageElements(@Query("pageId") Integer pageId, @Query("type") Integer type);


    /**
     * 获取一周的文章时间
     *
     * @param channelId 频道Id
     * @param date      时间
     */
    @GET("cms/app/channel/articlesCountLast7Days")
    Observable<Result<List<NewsDate>>> getArticleCountLast7Days(@Query("channelId") Integer channelId, @Query("date") String date);


    /**
     * 获取`直播`板块的滚动view
     */
    @GET("facade/app/elements/banners")
    Observable<Result<List<Banner>>> getBanners(@Query("ids") String ids, @Query("region") String region);
}
