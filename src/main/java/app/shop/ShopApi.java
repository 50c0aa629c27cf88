/*
 * Retrofit declarations for the shop endpoints. Each returns an RxJava Observable of a Result
 * wrapper, and its path is resolved against the base URL of the Retrofit instance that creates it.
 * POST methods send their parameter object as the request body.
 */
package app.shop;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdshop.entity.ApplyShopParam;
import com.selveno.bdshop.entity.Goods;
import com.selveno.bdshop.entity.GoodsByIdsParam;
import com.selveno.bdshop.entity.GoodsByStoreParam;
import com.selveno.bdshop.entity.ShopConfigure;
import com.selveno.bdshop.entity.ShopType;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShopApi {

    @GET("shopclient/app/industry/list")
    Observable<Result<List<ShopType>>> getShopTypes();

    @POST("shopclient/app/product/goods/detailOrList")
    Observable<Result<Goods>> getGoodsByIds(@Body GoodsByIdsParam param);

    @POST("shopclient/app/product/goods/getByStore")
    Observable<Result<PageItem<Goods>>> getGoodsByStore(@Body GoodsByStoreParam param);

    /**
     * Both values are sent as query parameters. Retrofit leaves out a parameter whose value is
     * null, so type may be omitted.
     */
    @GET("circle/api/shopping/getShopping")
    Observable<Result<ShopConfigure>> getShopping(@Query("userId") String userId, @Query("type") Integer type);

    @POST("shopclient/api/store/create")
    Observable<Result> createShop(@Body ApplyShopParam param);
}
