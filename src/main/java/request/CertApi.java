package request;

import com.selveno.bdconnector.entity.Result;
import com.selveno.xsd.entity.CertParam;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Submits a volunteer's real-name certification (ID card fields and pictures).
 */
public interface CertApi {

    @POST("xsd/app/cert/submit")
    Observable<Result> submit(@Body CertParam param);
}
