/*
 * Fetches a single tab by id. Because the id is a boxed Integer, a null value leaves the query
 * parameter out.
 */
package app.service;

import com.selveno.bdarticles.entity.Tab;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TabApi {
    /**
     * 获取单个Tab数据的请求
     */
    @GET("facade/app/tab/single")
    Observable<Result<Tab>> getTab(@Query("id") Integer id);
}
