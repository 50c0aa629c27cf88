/*
 * Retrofit declaration of the push registration endpoint, sending the parameter as the POST body
 * and returning the reply as an Observable of Result.
 */
package app.push2;

import com.selveno.bdconnector.entity.Result;
import com.renmeno.bdpushlib.entity.RegIdParam;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushRegisterApi {
    @POST("pns/api/pns/register")
    Observable<Result> registerPush(@Body RegIdParam param);

}
