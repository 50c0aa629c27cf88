/*
 * Declares the meeting endpoints as a Retrofit interface whose calls return RxJava 3 Observables,
 * so a request is sent only when the Observable is subscribed. Each path is relative and is
 * resolved against the base URL of the Retrofit instance that creates the implementation. That
 * instance also needs an RxJava 3 call adapter for these return types. Endpoints that return data
 * wrap it in a typed Result, while those returning a raw Result give the caller no typed payload.
 */
package app.meeting3;

import com.selveno.bdconnector.entity.CommonPageParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdrtc.entity.MeetingAttendItem;
import com.selveno.bdrtc.entity.MeetingDeleteParam;
import com.selveno.bdrtc.entity.MeetingInviteOneParam;
import com.selveno.bdrtc.entity.MeetingInviteParam;
import com.selveno.bdrtc.entity.MeetingItem;
import com.selveno.bdrtc.entity.MeetingMember;
import com.selveno.bdrtc.entity.MeetingMultiReInviteParam;
import com.selveno.bdrtc.entity.MeetingRenameParam;
import com.selveno.bdrtc.entity.MuteParam;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MeetingApi {

    @POST("lnoa/api/video/meeting/updateMeeting")
    Observable<Result> updateMeeting(@Body MeetingRenameParam param);

    /**
     * {meetingId} is replaced by the URL-encoded argument. A null id makes Retrofit throw before
     * any request is made.
     */
    @GET("lnoa/api/video/meeting/getMeetingUser/{meetingId}")
    Observable<Result<List<MeetingMember>>> getMeetingUsers(@Path("meetingId") String meetingId);

    @POST("lnoa/api/video/meeting/invitationOne")
    Observable<Result> inviteOne(@Body MeetingInviteOneParam param);

    @POST("lnoa/api/video/meeting/invitation")
    Observable<Result<MeetingItem>> invite(@Body MeetingInviteParam param);

    /**
     * Paging is driven by the CommonPageParam body, and the reply wraps one PageItem of
     * MeetingItem entries.
     */
    @POST("lnoa/api/video/meeting/getMyMeeting")
    Observable<Result<PageItem<MeetingItem>>> getMyMeetings(@Body CommonPageParam param);

    /**
     * Both path values are required. For example, meetingId "m1" and userId "u2" give POST
     * lnoa/api/video/meeting/remove/m1/u2 with no body.
     */
    @POST("lnoa/api/video/meeting/remove/{meetingId}/{userId}")
    Observable<Result> removeMember(@Path("meetingId") String meetingId,
                                             @Path("userId") String userId);

    @POST("lnoa/api/video/meeting/mute")
    Observable<Result> mute(@Body MuteParam param);

    /**
     * status goes into the query string, so ("m1", "u2", 1) gives POST
     * lnoa/api/video/meeting/orders/m1/u2?status=1.
     */
    @POST("lnoa/api/video/meeting/orders/{meetingId}/{userId}")
    Observable<Result> updateOrder(@Path("meetingId") String meetingId,
                                            @Path("userId") String userId,
                                            @Query("status") int status);

    @POST("lnoa/api/video/meeting/delete")
    Observable<Result> deleteMeeting(@Body MeetingDeleteParam param);

    @POST("lnoa/api/video/meeting/setAdmin/{meetingId}/{userId}")
    Observable<Result> setAdmin(@Path("meetingId") String meetingId,
                                         @Path("userId") String userId);

    /**
     * Has the same path-plus-status shape as updateOrder.
     */
    @POST("lnoa/api/video/meeting/lookUser/{meetingId}/{userId}")
    Observable<Result> lookUser(@Path("meetingId") String meetingId,
                                         @Path("userId") String userId,
                                         @Query("status") int status);

    @POST("lnoa/api/video/meeting/invitationAll")
    Observable<Result> inviteAll(@Body MeetingMultiReInviteParam param);

    @POST("lnoa/api/video/meeting/chageAnswer/{meetingId}/{userId}")
    Observable<Result> changeAnswer(@Path("meetingId") String meetingId,
                                            @Path("userId") String userId);

    @POST("lnoa/api/video/meeting/endMeeting/{meetingId}")
    Observable<Result> endMeeting(@Path("meetingId") String meetingId);

    /**
     * A GET with status as a query parameter, so joinMeeting("m1", 0) requests
     * lnoa/api/video/meeting/join/m1?status=0 and yields a MeetingAttendItem.
     */
    @GET("lnoa/api/video/meeting/join/{meetingId}")
    Observable<Result<MeetingAttendItem>> joinMeeting(@Path("meetingId") String meetingId,
                                                           @Query("status") int status);
}
