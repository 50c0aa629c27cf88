/*
 * Declares the Retrofit service for the conference backend. Each method maps one HTTP endpoint to
 * an RxJava Observable of the shared Result wrapper, and the repositories in this package build
 * the service and subscribe to it. Paths are relative, so the host comes from whichever Retrofit
 * instance creates the service. GET methods send their arguments as query parameters. Most POST
 * methods send a JSON body, but changeMeetingUser and sign put only an id in the query string.
 */
package app.conference.api;

import com.selveno.bdconference.entity.ConferenceCreateParam;
import com.selveno.bdconference.entity.ConferenceItem;
import com.selveno.bdconference.entity.ConferenceSearch;
import com.selveno.bdconference.entity.CoversationItem;
import com.selveno.bdconference.entity.MessagePageParam;
import com.selveno.bdrtc.entity.OrgItem;
import com.selveno.bdconference.entity.SendMessageParam;
import com.selveno.bdconference.entity.Time;
import com.selveno.bdrtc.entity.UserItem;
import com.selveno.bdrtc.entity.UserSearch;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ConferenceApi {

    /**
     * Also serves department search. OrgRepository passes null for both arguments to load the top
     * level, and a department id plus a name to search. Retrofit leaves out any query parameter
     * whose value is null.
     */
    @GET("lnoa/api/department/getTop")
    Observable<Result<List<OrgItem>>> getTopDepartments(
            @Query("id") String deptId,
            @Query("name") String name
    );

    // 部门下用户列表
    @GET("lnoa/api/department/getMyDepartmentUser")
    Observable<Result<List<UserItem>>> getDepartmentUsers(@Query("departmentId") String deptId);

    /**
     * 创建或保存会议
     */
    @POST("lnoa/api/meetings/save")
    Observable<Result<ConferenceItem>> saveConference(@Body ConferenceCreateParam param);

    /**
     * 获取会议观看记录
     */
    @GET("lnoa/api/meet/record/watch")
    Observable<Result<Time>> getMeetingRecordWatch(@Query("meetId") String id);

    /**
     * 搜索用户列表
     */
    @POST("lnoa/api/user/info/list")
    Observable<Result<PageItem<UserItem>>> searchUsers(@Body UserSearch search);

    /**
     * The raw Result type leaves the payload untyped, so callers can rely only on its code and
     * message.
     */
    @POST("lnoa/api/msg/send")
    Observable<Result> sendMessage(@Body SendMessageParam param);

    /**
     * 获取单个会议详情
     */
    @GET("lnoa/api/meetings/one")
    Observable<Result<ConferenceItem>> getConference(@Query("id") String id);

    /**
     * 记录心跳
     */
    @POST("lnoa/api/meet/record/heart")
    Observable<Result> heartbeatRecord(@Body Time body);

    /**
     * 获取会话列表
     */
    @POST("lnoa/api/msg/list")
    Observable<Result<PageItem<CoversationItem>>> listMessages(@Body MessagePageParam param);

    /**
     * 暂停会议记录
     */
    @POST("lnoa/api/meet/record/pause")
    Observable<Result> pauseRecord(@Body Time body);

    /**
     * 变更会议用户
     */
    @POST("lnoa/api/meetings/chageMeetingsUser")
    Observable<Result> changeMeetingUser(@Query("id") String id);

    /**
     * 会议列表查询
     */
    @POST("lnoa/api/meetings/list")
    Observable<Result<PageItem<ConferenceItem>>> listConferences(@Body ConferenceSearch search);

    @POST("lnoa/api/signininfo/signin")
    Observable<Result> sign(@Query("id") String id);
}
