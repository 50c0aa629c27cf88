/*
 * Retrofit declarations for domain messages and the red-packet activity: listing and posting
 * domain messages, then syncing, joining and completing the red-packet task. Each returns an
 * RxJava Observable of the shared Result wrapper.
 */
package app.live.net;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.LiveMessageOut;
import com.selveno.bdlive.entity.LiveMessageParam;
import com.selveno.bdlive.entity.PacketTaskParam;
import com.selveno.bdlive.entity.RedPackInfo;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveMessageApi {

    /**
     * The Java parameter domainId is sent as id.
     */
    @GET("live/api/msg/v1/allDomainMsg")
    Observable<Result<LiveMessageOut>> getAllDomainMsg(@Query("id") String domainId, @Query("allowMsg") int allowMsg, @Query("asc") String asc, @Query("msgType") int msgType);

    /**
     * The raw Result type leaves the reply body unbound.
     */
    @POST("mywebsocket/api/msg/v1/sendDomainMsg")
    Observable<Result> sendDomainMsg(@Body LiveMessageParam paramsJson);

    /**
     * domainId is sent as liveRoomId.
     */
    @GET("luckbag/api/live/red-packet/activity/sync")
    Observable<Result<RedPackInfo>> syncRedPacket(@Query("liveRoomId") String domainId);

    @POST("luckbag/api/live/red-packet/participation/participate")
    Observable<Result<Void>> participateRedPacket(@Body PacketTaskParam param);

    @POST("luckbag/api/live/red-packet/participation/complete")
    Observable<Result<Void>> completeRedPacketTask(@Body PacketTaskParam param);
}
