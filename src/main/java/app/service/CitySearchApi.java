/*
 * Posts a CityParam to list cities and a SearchParam to the getReptiles search endpoint. Both
 * return cold Observables of a Result holding a list.
 */
package app.service;

import com.selveno.bdarticles.entity.CityItem;
import com.selveno.bdarticles.entity.CityParam;
import com.selveno.bdarticles.entity.SearchParam;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CitySearchApi {
    @POST("articletage/api/city/list")
    Observable<Result<List<CityItem>>> listCities(@Body CityParam cityParam);

    @POST("globalsearch/api/search/getReptiles")
    Observable<Result<List<Article>>> searchReptiles(@Body SearchParam params);
}
