/*
 * Retrofit endpoints for page elements and banners; each returns a Result as an RxJava Observable.
 */
package app.live2;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ElementApi {
    @GET("facade/app/elements/page")
    Observable<Result<List<Element>>> getPageElements(@Query("pageId") Integer pageId, @Query("type") Integer type);
    /**
     * ids is sent as a single string. A null region is left out of the query by Retrofit.
     */
    @GET("facade/app/elements/banners")
    Observable<Result<List<Banner>>> getBanners(@Query("ids") String ids, @Query("region") String region);
}
