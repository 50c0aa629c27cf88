/*
 * Retrofit GET endpoint returning Weather for a city. The city and clientType arguments are sent
 * as the city and type query parameters.
 */
package app.content;

import com.selveno.bdbase.entity.weather.Weather;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {
    @GET("facade/app/elements/weather")
    Observable<Result<Weather>> getWeather(@Query("city") String city, @Query("type") int clientType);
}
