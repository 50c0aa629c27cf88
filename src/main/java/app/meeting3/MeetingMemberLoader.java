/*
 * Fetches the member list of one meeting through MeetingApi.getMeetingUsers and hands it to a
 * MembersCallback. The request runs on the RxJava IO scheduler and the reply is handled on the
 * Android main thread. A body code of 200 means success; anything else goes to error with the
 * server's code and message.
 */
package app.meeting3;

import android.content.Context;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

/**
 * Meeting Member Loader class for handling meeting member loading operations
 */
public class MeetingMemberLoader {


    public final Context context;
    public final MembersCallback callback;

    /**
     * Callback interface for meeting member operations
     */
    public interface MembersCallback {
        /**
         * This is a raw List whose element type is not fixed here, so a receiver must cast each
         * member itself.
         */
        void onMembersLoaded(List members);
        void error(int code, String msg);
    }

    /**
     * Constructor
     * @param context Context
     * @param callback Callback for operation results
     */
    public MeetingMemberLoader(Context context, MembersCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Load meeting members
     * @param meetingId Meeting ID
     */
    public void loadMembers(String meetingId) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .getMeetingUsers(meetingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(@NonNull Object o) {
                        // The cast is to a raw Result<List>, so no element type is checked at this
                        // point.
                        handleResult((Result<List>) o);
                    }

                    private void handleResult(Result<List> result) {
                        if (result.getCode() == 200) {
                            // The list is passed on exactly as returned, with no null check.
                            List mlist=result.getData();
                            callback.onMembersLoaded(mlist);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }
}
