/*
 * Declares the Retrofit call that fetches the live room placed at a given position.
 */
package app.loader;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.live.PositionParam;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The live room placed at a position.
 */
public interface LiveApi {
    /**
     * POSTs the PositionParam as the body and answers with a Result wrapping one LiveItem.
     */
    @POST("regionlive/api/anchor/getByPosition")
    Observable<Result<LiveItem>> getLiveByPosition(@Body PositionParam param);
}
