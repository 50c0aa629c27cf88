/*
 * Retrofit endpoints for posting logs: page view and action records as an ActionLogParam body, and
 * daily device reports as a StaticParam body, each answering with a Result observable.
 */
package app.content;

import com.selveno.bdbase.entity.ActionLogParam;
import com.selveno.bdbase.entity.StaticParam;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ActionLogApi {
    //保存页面浏览和行为
    @POST("trk/api/page/log/save")
    Observable<Result> savePageLog(@Body ActionLogParam param);

    @POST("trk/api/daily/log/save")
    Observable<Result> saveDailyLog(@Body StaticParam param);



}
