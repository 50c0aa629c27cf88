/*
 * Sends a user's attendance answer and the host's end-meeting request through MeetingApi, and
 * reports results to one AttendanceCallback. Each method runs its request on the RxJava IO
 * scheduler and handles the reply on the Android main thread. A body code of 200 counts as
 * success; any other code goes to error with the server's code and message. updateAttendance sends
 * its request, but its reply reaches no callback.
 */
package app.meeting3;

import android.content.Context;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdrtc.entity.MeetingAttendItem;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Meeting Attendance Manager class for handling meeting attendance operations
 */
public class MeetingAttendanceManager {
    public final Context context;
    public final AttendanceCallback callback;

    /**
     * Callback interface for meeting attendance operations
     */
    public interface AttendanceCallback {
        
        /**
         * Receives the reply's MeetingAttendItem. attendStatus is the value the caller passed to
         * loadAttendance, echoed back rather than read from the reply.
         */
        void onAttendanceLoaded(MeetingAttendItem attendance, int attendStatus);
        
        /**
         * Called only after endMeeting gets a 200 code.
         */
        void finish();
        
        void error(int code, String msg);
    }

    /**
     * Constructor
     * @param context Context
     * @param callback Callback for operation results
     */
    public MeetingAttendanceManager(Context context, AttendanceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Load meeting attendance data
     * @param meetingId Meeting ID
     * @param attendStatus Attendance status
     */
    public void loadAttendance(String meetingId, int attendStatus) {
        // Sends meetingId and attendStatus as given through MeetingApi.joinMeeting. The anonymous
        // observer captures attendStatus so it can echo it in onAttendanceLoaded.
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .joinMeeting(meetingId,attendStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    // This finish hook does nothing, so the callback hears only of success or
                    // error.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(@NonNull Object o) {
                        handleResult((Result<MeetingAttendItem>) o);
                    }

                    private void handleResult(Result<MeetingAttendItem> result) {
                        if (result.getCode() == 200) {
                            MeetingAttendItem attendance = result.getData();
                            // attendance is whatever getData returned, passed on without a null
                            // check.
                            callback.onAttendanceLoaded(attendance, attendStatus);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * Update meeting attendance status; the result is ignored
     * @param meetingId Meeting ID
     * @param attendStatus Attendance status
     */
    public void updateAttendance(String meetingId, String attendStatus) {
        // Sends changeAnswer with attendStatus as a String, whereas loadAttendance takes an int.
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .changeAnswer(meetingId,attendStatus)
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

                    // This method is empty. The reply is cast and then dropped, so neither a 200
                    // nor any other code reaches the callback.
                    private void handleResult(Result<Void> result) {
                    }
                });
    }

    /**
     * End meeting for host
     * @param meetingId Meeting ID
     */
    public void endMeeting(String meetingId) {
        // Asks the server to end the meeting. A 200 code calls finish(), and any other code calls
        // error().
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .endMeeting(meetingId)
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
                            callback.finish();
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }
}
