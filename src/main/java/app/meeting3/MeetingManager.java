/*
 * Deletes and renames meetings through MeetingApi and reports each outcome to a
 * MeetingActionCallback. Requests run on the RxJava IO scheduler, and their replies are handled on
 * the Android main thread. Success is a body code of 200. Because the reply is typed Result<Void>,
 * the callback then gets back the id, and for a rename the new name, that the caller supplied.
 */
package app.meeting3;

import android.content.Context;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdrtc.entity.MeetingDeleteParam;
import com.selveno.bdrtc.entity.MeetingRenameParam;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Meeting Manager class for deleting and renaming meetings
 */
public class MeetingManager {


    public final Context context;
    public final MeetingActionCallback callback;

    /**
     * Callback interface for meeting management operations
     */
    public interface MeetingActionCallback {

        /**
         * Receives the id and name the caller passed to renameMeeting, echoed back after the
         * server returns code 200.
         */
        void onRenamed(String meetingId, String newName);

        void onDeleted(String meetingId);
        
        void error(int code, String msg);
    }

    /**
     * Constructor
     * @param context Context
     * @param callback Callback for operation results
     */
    public MeetingManager(Context context, MeetingActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Delete a meeting
     * @param id Meeting ID to delete
     */
    public void deleteMeeting(String id) {
        // Wraps the id in a MeetingDeleteParam body. The observer captures the id so that
        // onDeleted can report which meeting was removed.
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .deleteMeeting(new MeetingDeleteParam(id))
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
                            callback.onDeleted(id);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * Rename a meeting
     * @param id Meeting ID to rename
     * @param newName New meeting name
     */
    public void renameMeeting(String id, String newName) {
        // Sends a MeetingRenameParam that carries both id and newName to updateMeeting.
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .updateMeeting(new MeetingRenameParam(id, newName))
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

                    // Any code other than 200 calls only error, and onRenamed is not called.
                    private void handleResult(Result<Void> result) {
                        if (result.getCode() == 200) {
                            callback.onRenamed(id, newName);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }
}
