/*
 * Declares the Retrofit endpoints for friend invitations: paged invite records, whether a device
 * can be invited, the user's invite code, and submitting an invite code for a device.
 * IntegralHelper.refreshCanBeInvited calls canBeInvited and caches its Boolean in shared
 * preferences.
 */
package app.integral;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.entity.RecordResult;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InviteApi {

    @GET("operatingtools/api/invitefriends/apprecords")
    Observable<Result<RecordResult>> getAppRecords(@Query("page") int page, @Query("size") int size);

    @GET("operatingtools/api/invitefriends/canBeInvited")
    Observable<Result<Boolean>> canBeInvited(@Query("deviceCode") String deviceCode);

    @GET("operatingtools/api/invitefriends/code")
    Observable<Result<String>> code();

    @GET("operatingtools/api/invitefriends/invited")
    Observable<Result> getInvited(@Query("code") String code, @Query("deviceCode") String deviceCode);
}
