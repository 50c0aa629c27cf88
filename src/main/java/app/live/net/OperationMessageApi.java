/*
 * Retrofit declarations for fetching all messages for an id in a chosen order and for posting a
 * LiveMessageParam. Both return an RxJava Observable of the Result wrapper.
 */
package app.live.net;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.LiveMessageParam;
import com.selveno.bdlive.entity.OperationMessage;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OperationMessageApi {

    @GET("live/api/msg/all")
    Observable<Result<OperationMessage>> getAllMessages(@Query("id") String id, @Query("asc") String asc);

    @POST("mywebsocket/api/msg/sendMsg")
    Observable<Result> sendMsg(@Body LiveMessageParam msgJson);
}
