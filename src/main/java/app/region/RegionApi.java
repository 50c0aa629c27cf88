/*
 * Declares the Retrofit endpoints behind the region, live and circle screens. Each method returns
 * an Observable whose HTTP request runs when it is subscribed, and the answer comes wrapped in
 * Result, around a PageItem for paged lists. The paths are relative, so the host comes from the
 * Retrofit instance that creates the interface. Parameters with boxed types (Integer, String) can
 * be null and are then left out of the URL. Primitive ints and doubles are always sent.
 */
package app.region;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregion.entity.RegionItem;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregion.entity.circle.CircleType;
import com.selveno.bdregion.entity.search.CircleSearchItem;
import com.selveno.bdregioncircle.entity.ThemeArtItem;
import com.selveno.bdregionlive.entity.LiveSubject;
import com.selveno.bdregionlive.entity.LogTimeGroup;
import com.selveno.bdregionlive.entity.SubjectListItem;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoints of the region, region-live and region-circle modules. Retrofit leaves out null query
 * values, so optional filters are passed as null when unused.
 */
public interface RegionApi {
    /**
     * Only pageNum and pageSize are always present. regionId, status, typeId, userId and filter
     * are each left out when null, so passing all of them as null asks for an unfiltered page.
     */
    @GET("regioncircle/api/video/page")
    Observable<Result<PageItem<CircleItem>>> getVideos(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                      @Query("regionId") String regionId, @Query("status") Integer status,
                                                      @Query("typeId") String typeId, @Query("userId") String userId,
                                                      @Query("filter") String filter);

    /**
     * A video is addressed by the pair id and divcol. deleteVideo and changeStatus take the same
     * pair.
     */
    @GET("regioncircle/api/video/detail")
    Observable<Result<CircleItem>> getVideo(@Query("id") String id, @Query("divcol") String divcol);

    /**
     * This call changes server state over GET, with every argument in the query string.
     */
    @GET("regioncircle/api/video/delete")
    Observable<Result<Object>> deleteVideo(@Query("id") String id, @Query("divcol") String divcol);

    /**
     * status is a primitive int, so it is always sent and cannot be left out.
     */
    @GET("regioncircle/api/video/status")
    Observable<Result<Object>> changeStatus(@Query("id") String id, @Query("divcol") String divcol, @Query("status") int status);

    /**
     * The map is sent as the request body through the converter of the Retrofit instance. Its keys
     * are chosen by the caller.
     */
    @POST("regioncircle/api/video/save")
    Observable<Result<Object>> saveVideo(@Body Map<String, Object> body);

    @POST("regioncircle/api/video/review")
    Observable<Result<Object>> review(@Body Map<String, Object> body);

    @GET("regioncircle/api/type/list")
    Observable<Result<List<CircleType>>> getTypes();

    /**
     * pageId and type are boxed, so a null for either one drops it from the query.
     */
    @GET("facade/app/elements/page")
    Observable<Result<List<Element>>> getPageElements(@Query("pageId") Integer pageId, @Query("type") Integer type);

    /**
     * num, lat and lng are primitives, so all three are always sent.
     */
    @GET("regioncircle/api/region/nearby")
    Observable<Result<List<ThemeArtItem>>> getNearby(@Query("num") int num, @Query("lat") double lat, @Query("lng") double lng);

    @GET("regioncircle/api/region/commend")
    Observable<Result<List<ThemeArtItem>>> getCommendRegions();

    @GET("regioncircle/api/region/follow")
    Observable<Result<Object>> followRegion(@Query("regionId") String regionId);

    /**
     * type and source are always sent. keyword is left out when null.
     */
    @GET("regionlive/api/region/list")
    Observable<Result<List<RegionItem>>> getRegions(@Query("type") int type, @Query("keyword") String keyword, @Query("source") int source);

    /**
     * This path lies outside the region modules, and the answer is paged search items.
     */
    @GET("globalsearch/api/search/list")
    Observable<Result<PageItem<CircleSearchItem>>> search(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                         @Query("text") String text, @Query("type") int type);

    /**
     * Paged logs of one anchor. A null anchorId is left out of the query.
     */
    @GET("regionlive/api/log/list")
    Observable<Result<PageItem<PreLiveItem>>> getAnchorLogs(@Query("anchorId") String anchorId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("regionlive/api/log/official")
    Observable<Result<PageItem<PreLiveItem>>> getOfficialLogs(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Although it is a GET, this call reports a view and answers with the log item.
     */
    @GET("regionlive/api/log/look")
    Observable<Result<PreLiveItem>> addLookNum(@Query("id") String id);

    @GET("regionlive/api/log/commend")
    Observable<Result<PageItem<LiveItem>>> getCommendAnchors(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("regionlive/api/log/timeline")
    Observable<Result<PageItem<LogTimeGroup>>> getTimeGroups(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * startTime goes to the server exactly as the caller formats it.
     */
    @GET("regionlive/api/log/day")
    Observable<Result<PageItem<PreLiveItem>>> getDayLogs(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("startTime") String startTime);

    /**
     * The answer is a plain List, not a PageItem, even though paging can be asked for. pageNum and
     * pageSize are boxed and dropped when null, while anchorType and timeType are always sent.
     */
    @GET("regionlive/api/preview/list")
    Observable<Result<List<PreLiveItem>>> getPreviews(@Query("anchorId") String anchorId, @Query("pageNum") Integer pageNum,
                                                      @Query("pageSize") Integer pageSize, @Query("regionId") String regionId,
                                                      @Query("date") String date, @Query("anchorType") int anchorType,
                                                      @Query("timeType") int timeType);

    /**
     * Every argument travels in the query string. A null id is left out of the request.
     */
    @GET("regionlive/api/preview/save")
    Observable<Result<Object>> savePreview(@Query("id") String id, @Query("anchorId") String anchorId,
                                           @Query("title") String title, @Query("startTime") String startTime);

    /**
     * The Java name liveId is sent as the query key id.
     */
    @GET("regionlive/api/live/like")
    Observable<Result<Object>> likeLive(@Query("id") String liveId);

    @GET("regionlive/api/subject/detail")
    Observable<Result<LiveSubject>> getSubject(@Query("id") String id);

    /**
     * Paged lives of one subject. The id names the subject, not a live.
     */
    @GET("regionlive/api/subject/lives")
    Observable<Result<PageItem<SubjectListItem>>> getSubjectLives(@Query("id") String id, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
}
