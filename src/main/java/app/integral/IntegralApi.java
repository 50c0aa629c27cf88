/*
 * Declares the Retrofit endpoints for missions, sign-in, user level, ads, point counts and logs,
 * and point exchange. Every path is relative to the base URL of the Retrofit instance that
 * RetrofitFactory builds.
 */
package app.integral;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.entity.AdData;
import com.selveno.bdintegral.entity.ExchangeParam;
import com.selveno.bdintegral.entity.ExchangeRule;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdintegral.entity.IntegralCount;
import com.selveno.bdintegral.entity.IntegralLog;
import com.selveno.bdintegral.entity.SignMission;
import com.selveno.bdintegral.entity.UserLevel;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service. Each call returns Observable of a Result, and callers subscribe on IoScheduler and
 * observe on MainScheduler.
 */
public interface IntegralApi {

    /**
     * Used by ExchangePresenter.loadRules. The list reaches ExchangeCallback.onRulesLoaded.
     */
    @GET("operatingtools/api/operations/rule/lists")
    Observable<Result<List<ExchangeRule>>> getExchangeRules();

    /**
     * IntegralHelper.loadMissions replaces the whole local config table with this list.
     */
    @GET("operatingtools/app/inmissions/missions")
    Observable<Result<List<IntegralConfig>>> getMissions();

    @GET("operatingtools/app/inmissions/signlist")
    Observable<Result<SignMission>> getSignList();

    @GET("operatingtools/app/inmissions/sign")
    Observable<Result> signIn();

    /**
     * UserLevelPresenter passes its string argument straight through as userId.
     */
    @GET("operatingtools/app/userLevel/get")
    Observable<Result<UserLevel>> getUserLevel(@Query("userId") String userId);

    @GET("operatingtools/app/inset/ads")
    Observable<Result<AdData>> getAds(@Query("type") int type);

    @GET("operatingtools/app/inmissions/complete")
    Observable<Result<Integer>> claimMission(@Query("id") int id, @Query("aid") String aid,
                                       @Query("divcol") String divcol, @Query("type") int type,
                                       @Query("awardId") Integer awardId);

    /**
     * The only POST here. ExchangePresenter.exchange sends type and count in the JSON body.
     */
    @POST("operatingtools/app/conversion/use")
    Observable<Result> useConversion(@Body ExchangeParam exchangeParam);

    /**
     * Read by IntegralCountPresenter, which casts the data to IntegralCount.
     */
    @GET("operatingtools/app/ins/counts")
    Observable<Result<IntegralCount>> getCounts();

    /**
     * Returns one PageItem of IntegralLog for the page and size passed in.
     */
    @GET("operatingtools/app/ins/log")
    Observable<Result<PageItem<IntegralLog>>> getLogs(@Query("page") int page, @Query("size") int size);
}
