/*
 * Retrofit declarations for the live endpoints: programs, an Oauth value, domain info and group
 * domains, match info, activity schedules, pages and likes, playable URLs and product lists. Every
 * method returns an RxJava Observable of the shared Result wrapper. GET parameters travel as query
 * strings, and the match query is sent as a JSON body.
 */
package app.live.net;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.entity.PlayableUrl;
import com.selveno.bdlive.entity.ProductListItem;
import com.selveno.bdlive.entity.Program;
import com.selveno.bdlive.entity.ScheduleItem;
import com.selveno.bdlive.entity.ScheduleParam;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveApi {

    /**
     * The Java parameter names differ from the query keys: namespace is sent as times and modelId
     * as domainId.
     */
    @GET("live/api/program/getNewProgram")
    Observable<Result<List<Program>>> getNewPrograms(@Query("times") String namespace, @Query("domainId") String modelId);

    /**
     * This POST sends all its arguments as query parameters, not as a body. verId is sent as
     * version and signId as sign.
     */
    @POST("live/api/domain/getOauth")
    Observable<Result<String>> getOauth(@Query("domainId") String domainId, @Query("version") int verId, @Query("sign") String signId);

    @GET("live/api/domain/getGroupDomain")
    Observable<Result<List<Domain>>> getGroupDomains(@Query("groupId") String groupId, @Query("shows") int shows);

    @POST("operatingtools/api/matchInfo/getListByIds")
    Observable<Result<List<ScheduleItem>>> getMatchInfoByIds(@Body ScheduleParam param);

    @GET("live/api/activity/live-schedules")
    Observable<Result<List<HDLive>>> getLiveSchedules(@Query("liveType") Integer liveType);

    /**
     * Retrofit leaves out any query parameter whose value is null, so a null liveType or status is
     * omitted from the URL.
     */
    @GET("live/api/activity/hlist")
    Observable<Result<PageItem<HDLive>>> getHLiveList(@Query("page") int page, @Query("size") int size, @Query("liveType") Integer liveType, @Query("status") Integer status);

    @GET("live/api/activity/getActivity")
    Observable<Result<HDLive>> getActivity(@Query("id") String id);

    @GET("live/api/domain/getDomainInfo")
    Observable<Result<Domain>> getDomainInfo(@Query("domainId") String domainId);

    @GET("live/api/activity/like")
    Observable<Result<Void>> likeActivity(@Query("id") String id);

    @GET("live/api/program/getPlayableUrl")
    Observable<Result<PlayableUrl>> getPlayableUrl(@Query("domainId") String domainId);

    @GET("shopclient/api/shopProduct/listByActivityId")
    Observable<Result<PageItem<ProductListItem>>> getProductList(@Query("activityId") String activityId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
}
