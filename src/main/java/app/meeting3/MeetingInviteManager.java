package app.meeting3;

import android.content.Context;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdrtc.entity.MeetingInviteParam;
import com.selveno.bdrtc.entity.MeetingItem;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

/**
 * Meeting Invite Manager class for handling meeting invitation operations
 */
public class MeetingInviteManager {
    /**
     * Sends meeting invitations. Only code 200 counts as success, and other codes go to error with
     * the server message.
     */
    public final Context context;
    public final InviteCallback callback;

    /**
     * Callback interface for meeting invite operations
     */
    public interface InviteCallback {
        /**
         * Receives the meeting returned by the server, not the request param.
         */
        void onInvited(MeetingItem newMeeting);
        void error(int code, String msg);
    }

    /**
     * Constructor
     * @param context Context
     * @param callback Callback for operation results
     */
    public MeetingInviteManager(Context context, InviteCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Send a meeting invitation
     * @param id Meeting ID
     * @param title Meeting title
     * @param members Meeting members
     * @param appendPhone sets numJoin to 1 when true, 0 otherwise
     */
    public void invite(String id, String title, List<String> members, boolean appendPhone) {
        MeetingInviteParam param = new MeetingInviteParam();
        param.setId(id);
        param.setUsers(members);
        param.setTitle(title);
        param.setNumJoin(appendPhone ? 1 : 0);
        // invite only fills the param, so sendInvite can also be called with one prepared
        // elsewhere.
        sendInvite(param);
    }

    /**
     * Send invite request
     * @param param Invite parameters
     */
    public void sendInvite(MeetingInviteParam param)  {
        
        // On 200 onInvited gets the response's MeetingItem as it is, which may be null. No local
        // item is built from param.
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .invite(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(@NonNull Object o) {
                        handleResult((Result<MeetingItem>) o);
                    }

                    private void handleResult(Result<MeetingItem> result) {
                        if (result.getCode() == 200) {
                            callback.onInvited(result.getData());
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

}
