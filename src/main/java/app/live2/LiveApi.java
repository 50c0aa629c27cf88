package app.live2;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregionlive.entity.AnchorListParam;
import com.selveno.bdregionlive.entity.ChangeLiveGoodsParam;
import com.selveno.bdregionlive.entity.LivePreDeleteParam;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of region (anchor) lives. The paths are not known from the app and follow
 * the live service's naming.
 */
public interface LiveApi {

    @POST("live/api/anchor/list")
    Observable<Result<PageItem<LiveItem>>> getAnchorList(@Body AnchorListParam param);

    @POST("live/api/live/changeGoods")
    Observable<Result> changeLiveGoods(@Body ChangeLiveGoodsParam param);

    @GET("live/api/live/getOne")
    Observable<Result<LiveItem>> getLiveItem(@Query("id") String liveId);

    @POST("live/api/liveLog/delete")
    Observable<Result> deleteLivePre(@Body LivePreDeleteParam param);
}
