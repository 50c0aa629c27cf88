/*
 * Covers channel subscription and lookup, per-channel article counts, and following or unfollowing
 * reporters. Every method returns a cold Observable of Result. Paged and time-ordered lookups post
 * a parameter object as the body, and the rest use query values. The state-changing calls read
 * back a Result with no declared payload type.
 */
package app.service;

import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.ChannelCount;
import com.selveno.bdarticles.entity.ChannelOrderParam;
import com.selveno.bdarticles.entity.ChannelPageParam;
import com.selveno.bdarticles.entity.SavaParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * subscribeChannel sends its cancel flag as the text true or false to pick the direction. In
 * getChannelsByIds, ids is one string the caller builds from several channel ids.
 */
public interface ChannelApi {

    /**
     * 频道订阅
     *
     * @param channelId 频道id
     * @param cancel    false:订阅, true:取消订阅
     */
    @GET("cms-kafka/app/channel/subscribe")
    Observable<Result> subscribeChannel(@Query("id") int channelId, @Query("cancel") boolean cancel);

    /**
     * 查询频道记录
     */
    @POST("cms/app/channel/channelPage")
    Observable<Result<PageItem<Channel>>> getChannelPage(@Body ChannelPageParam channelPageParam);

    /**
     * 查询频道下的数量
     * @param channelId 频道Id
     */
    @GET("cmsstat/api/article/stat/statByChannel")
    Observable<Result<ChannelCount>> getChannelCount(@Query("channelId") int channelId);


    /**
     * 根据多个频道Id获取频道
     * @param ids 频道Id
     */
    @GET("cms/app/channel/getByIds")
    Observable<Result<List<Channel>>> getChannelsByIds(@Query("ids") String ids);

    /**
     * 根据时间获取频道
     */
    @POST("cms/app/channel/channelByTime")
    Observable<Result<List<Channel>>> getChannelsByTime(@Body ChannelOrderParam channelPageParam);


    /**
     * 关注记者
     */
    @POST("cms/api/userFollowReporter/save")
    Observable<Result> saveFollowReporter(@Body SavaParam saveParam);

    /**
     * 取消关注记者
     */
    @GET("cms/api/userFollowReporter/delete")
    Observable<Result> deleteFollowReporter(@Query("reporterId") String reporterId);
}
