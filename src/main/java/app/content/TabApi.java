/*
 * Retrofit GET endpoint that fetches one PageSimple tab by id. The id is sent as the id query
 * parameter, and Retrofit leaves the parameter out when the id is null.
 */
package app.content;

import com.selveno.bdbase.entity.PageSimple;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TabApi {
    @GET("facade/app/tab/single")
    Observable<Result<PageSimple>> getTab(@Query("id") Integer id);
}
