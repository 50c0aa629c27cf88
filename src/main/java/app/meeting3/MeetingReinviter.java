/*
 * Re-sends meeting invitations, either to a list of users at once or to a single user, through
 * MeetingApi, and reports the outcome to a ReinviteCallback. reinvite and reinviteUser build the
 * request body and delegate to the final methods reinviteMulti and reinviteOne. Those run the
 * request on the RxJava IO scheduler and handle the reply on the Android main thread. A body code
 * of 200 calls onReinvited, and other codes go to error.
 */
package app.meeting3;

import android.content.Context;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdrtc.entity.MeetingInviteOneParam;
import com.selveno.bdrtc.entity.MeetingMultiReInviteParam;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

/**
 * Meeting Reinviter class for handling meeting re-invite operations
 */
public class MeetingReinviter {
    public final Context context;
    public final ReinviteCallback callback;

    /**
     * Callback interface for meeting re-invite operations
     */
    public interface ReinviteCallback {
        /**
         * memberId is null after a multi-user re-invite and holds the user id after a single one,
         * which lets a receiver tell the two apart.
         */
        void onReinvited(String memberId);

        void error(int code, String msg);
    }

    /**
     * Constructor
     * @param context Context
     * @param callback Callback for operation results
     */
    public MeetingReinviter(Context context, ReinviteCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Re-invite multiple members
     * @param id Meeting ID
     * @param meetingUsers Meeting users data
     */
    public void reinvite(String id, List<String> meetingUsers) {
        // Example: reinvite("m1", [a, b]) builds a param with id "m1" and users [a, b], which
        // reinviteMulti posts through inviteAll.
        MeetingMultiReInviteParam param = new MeetingMultiReInviteParam();
        param.setId(id);
        param.setUsers(meetingUsers);
        reinviteMulti(param);
    }

    /**
     * Re-invite multiple users
     */
    public final void reinviteMulti(MeetingMultiReInviteParam param)  {
        
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .inviteAll(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(@NonNull Object o) {
                        handleResult((Result<Void>) o);
                    }

                    private void handleResult(Result<Void> result) {
                        if (result.getCode() == 200) {
                            // Passes null because no single user identifies this request.
                            callback.onReinvited(null);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }
    
    /**
     * Re-invite single member
     * @param meetingId Meeting ID
     * @param userId User ID to re-invite
     */
    public void reinviteUser(String meetingId, String userId) {
        // Builds a MeetingInviteOneParam from meetingId and userId. reinviteOne reads the user id
        // back from this param on success.
        MeetingInviteOneParam param = new MeetingInviteOneParam();
        param.setId(meetingId);
        param.setUserId(userId);
        reinviteOne(param);
    }
    
    /**
     * Re-invite single member
     */
    public final void reinviteOne(MeetingInviteOneParam param)  {
        
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .inviteOne(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(@NonNull Object o) {
                        handleResult((Result<Void>) o);
                    }

                    private void handleResult(Result<Void> result) {
                        if (result.getCode() == 200) {
                            // The observer captures param, so the callback names the user that was
                            // re-invited without relying on the reply.
                            callback.onReinvited(param.getUserId());
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }
}
