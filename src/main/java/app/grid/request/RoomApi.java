/*
 * Declares the live-room HTTP calls used by the room loaders and updaters. The two path parameters
 * of getOneMsg are placed into the URL in order, and the other calls send their parameter object
 * as the request body.
 */
package app.grid.request;

import com.selveno.bdconnector.entity.CommonPageParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.grid.entity.LocationParam;
import com.selveno.grid.entity.Room;
import com.selveno.grid.entity.RoomStatusParam;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RoomApi {
    //获取直播基本信息
    @GET("conversation/api/new/live/room/getOneMsg/{id}/{divcol}")
    Observable<Result<Room>> getOneMsg(@Path("id") String id, @Path("divcol") String divcol);

    //上传地址接口
    @POST("conversation/api/new/live/room/updateLocation")
    Observable<Result> updateLocation(@Body LocationParam locationParam);

    //修改通话状态
    @POST("conversation/api/new/live/room/updateCall")
    Observable<Result> updateCall(@Body RoomStatusParam locationParam);

    /**
     * Returns one page of rooms; the page number and size come from the CommonPageParam that
     * RoomPageLoader fills in.
     */
    @POST("conversation/api/new/live/room/list")
    Observable<Result<PageItem<Room>>> listRooms(
            @Body CommonPageParam param
    );

}
