/*
 * Retrofit endpoint declarations for page layout content: banners by an id list and region, the
 * elements of a page by page id and type, and a page fetched by id. Each returns an RxJava
 * Observable of the shared Result wrapper.
 */
package app.live.net;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.Tv3Page;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BannerApi {

    @GET("facade/app/elements/banners")
    Observable<Result<List<Banner>>> getBanners(@Query("ids") String ids, @Query("region") String region);

    @GET("facade/app/elements/page")
    Observable<Result<List<Element>>> getElementsByPage(@Query("pageId") Integer pageId, @Query("type") Integer type);

    @GET("cms/app/page/tv3")
    Observable<Result<Tv3Page>> getTv3Page(@Query("id") Integer id);
}
