/*
 * Declares the patrol HTTP calls as Retrofit Observables: single and batched location saves, a
 * paged activity list and the user role lookup. Each body parameter is sent as the request body.
 */
package app.grid.request;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.grid.entity.LocationParam2;
import com.selveno.grid.entity.LocationRole;
import com.selveno.grid.entity.SmartArt;
import com.selveno.grid.entity.SmartArtParam;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PatrolApi {
    @POST("smartcity/api/patrol/save")
    Observable<Result> save(@Body LocationParam2 locationParam);

    /**
     * Takes a whole list in one request; LocationReporter sends at most 20 points at a time.
     */
    @POST("smartcity/api/patrol/saveArrays")
    Observable<Result> saveArrays(@Body List<LocationParam2> locationParam);

    @POST("smartcity/api/partyActivity/list")
    Observable<Result<PageItem<SmartArt>>> listSmartArts(
            @Body SmartArtParam param
    );

    @GET("smartcity/api/user/role/getUserRole")
    Observable<Result<LocationRole>> getUserRole();

}
