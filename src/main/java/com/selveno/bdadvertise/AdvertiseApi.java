/*
 * Retrofit interface for the floating ad list.
 */
package com.selveno.bdadvertise;

import com.selveno.bdadvertise.entity.FloatListResult;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;

/**
 * Advertise endpoints, under the server's facade paths.
 */
public interface AdvertiseApi {
    /**
     * Path is relative, resolved against the Retrofit base URL RetrofitFactory supplies.
     */
    @GET("facade/app/advertise/float")
    Observable<Result<FloatListResult>> getFloatAdvertise();
}
