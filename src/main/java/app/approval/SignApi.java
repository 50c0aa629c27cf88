/*
 * Retrofit declarations for two calls: a POST of an approval CheckParam to the process-approve
 * path, and a GET of signature data as Result<SignData>.
 */
package app.approval;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconference.entity.CheckParam;
import com.selveno.bdpdf.entity.SignData;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SignApi {
    @POST("lnoa/app/process/approve")
    Observable<Result> approve(@Body CheckParam checkParam);

    @GET("lnoa/app/original/getSign")
    Observable<Result<SignData>> getPreSign();
}
