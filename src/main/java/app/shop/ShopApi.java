package app.shop;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdshop.entity.ApplyShopParam;
import com.selveno.bdshop.entity.Goods;
import com.selveno.bdshop.entity.GoodsByIdsParam;
import com.selveno.bdshop.entity.GoodsByStoreParam;
import com.selveno.bdshop.entity.ShopConfigure;
import com.selveno.bdshop.entity.ShopType;

import io.reactivex.rxjava3.core.e0_2;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are relative and resolve against the Retrofit base URL.
 */
public interface ShopApi {

    @GET("shopclient/app/industry/list")
    e0_2<Result<List<ShopType>>> getShopTypes();

    /**
     * Takes a list of ids but returns a single Goods.
     */
    @POST("shopclient/app/product/goods/detailOrList")
    e0_2<Result<Goods>> getGoodsByIds(@Body GoodsByIdsParam param);

    @POST("shopclient/app/product/goods/getByStore")
    e0_2<Result<PageItem<Goods>>> getGoodsByStore(@Body GoodsByStoreParam param);

    @GET("circle/api/shopping/getShopping")
    e0_2<Result<ShopConfigure>> getShopping(@Query("userId") String userId, @Query("type") Integer type);

    /**
     * Raw Result, so callers get no typed data back.
     */
    @POST("shopclient/api/store/create")
    e0_2<Result> createShop(@Body ApplyShopParam param);
}
