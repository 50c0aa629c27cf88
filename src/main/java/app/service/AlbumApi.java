/*
 * Declares album calls for Retrofit. Each method returns a cold Observable: when subscribed, it
 * sends the HTTP request and yields the response body wrapped in Result.
 */
package app.service;

import com.selveno.bdarticles.entity.Album;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 专辑信息相关Api
 */
public interface AlbumApi {
    /**
     * 获取专辑信息
     */
    @GET("cms/app/album/info")
    Observable<Result<Album>> getAlbum(@Query("id") int id);

    /**
     * ids travels as one query string, so the caller must combine several album ids into it before
     * the call.
     */
    @GET("cms/app/album/list")
    Observable<Result<List<Album>>> getAlbumsByIds(@Query("ids") String ids);

    @GET("cms/app/album/artsByPage")
    Observable<Result<List<Article>>> getAlbumArticlesPage(@Query("id") int id, @Query("page") int page, @Query("size") int size);


    /**
     * 搜索--获取单个专辑信息
     */
    @GET("cms/app/album/album")
    Observable<Result<List<Album>>> getAlbumList(@Query("id") String id, @Query("divcol") String divcol);
}
