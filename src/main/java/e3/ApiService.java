/*
 * Retrofit interface in which each method maps to one path, resolved against the base URL of the
 * Retrofit instance that creates it. Each call returns an RxJava Observable of the Result wrapper,
 * so no request is sent until it is subscribed. GET methods send their arguments as query
 * parameters, and POST methods send their argument as the request body through Retrofit's
 * converter.
 */
package e3;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.DigitalServices;
import com.selveno.bdelements.entity.Faceswap;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.entity.search.HotSearch;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Elements module endpoints, under the server's cms and facade paths.
 */
public interface ApiService {

    @GET("cms-kafka/search/hot")
    Observable<Result<List<HotSearch>>> getHotSearch();

    /**
     * Paging goes in the query string, e.g. pageNum=1&pageSize=10.
     */
    @GET("cms/app/livelihood/arts")
    Observable<Result<List<Article>>> getLivelihoodArts(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("facade/app/page/info")
    Observable<Result<Page>> getPage(@Query("id") int id);

    @GET("facade/app/page/list")
    Observable<Result<List<Page>>> getPages(@Query("type") int type);

    @GET("facade/app/digital/hot")
    Observable<Result<List<DigitalServices>>> getHotServices();

    @GET("facade/app/faceswap/templates")
    Observable<Result<List<Faceswap>>> getFaceswapTemplates();

    /**
     * The Faceswap argument serves as the filter, sent whole as the body.
     */
    @POST("facade/app/faceswap/list")
    Observable<Result<List<Faceswap>>> getFaceswaps(@Body Faceswap query);

    @POST("facade/app/faceswap/submit")
    Observable<Result<String>> submitFaceswap(@Body Faceswap faceswap);

    /**
     * The ids are sent as one body list, so several items are deleted in a single call.
     */
    @POST("facade/app/faceswap/delete")
    Observable<Result<Object>> deleteFaceswaps(@Body List<String> ids);
}
