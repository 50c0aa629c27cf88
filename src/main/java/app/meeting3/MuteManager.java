/*
 * Changes per-member state in a running meeting through MeetingApi, covering mute, member status,
 * removal and a setAdmin call, and reports each outcome to a MuteCallback. Each method runs its
 * request on the RxJava IO scheduler and handles the reply on the Android main thread. A body code
 * of 200 picks the success callback; anything else goes to error with the server's code and
 * message. muteAll and muteUser differ only in the MuteParam they build, and both send it through
 * applyMute. No state is kept between calls besides the context and callback.
 */
package app.meeting3;

import android.content.Context;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdrtc.entity.MuteParam;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Mute Manager class for handling mute operations
 */
public class MuteManager {
    public final Context context;
    public final MuteCallback callback;

    /**
     * Callback interface for mute operations
     */
    public interface MuteCallback {
        /**
         * applyMute calls this for both muteAll and muteUser. type receives the param's user id,
         * and muteAll sets none.
         */
        void onMuteAllChanged(String type, boolean checked);
        /**
         * setMemberStatus calls this with the user id and with whether status was 1.
         */
        void onMuteChanged(String type, boolean checked);
        void remove(String userId);
        void onMemberMuted(String memberId);
        void onUnmuted(String memberId);
        void error(int code, String msg);
    }

    /**
     * Constructor
     * @param context Context
     * @param callback Callback for operation results
     */
    public MuteManager(Context context, MuteCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Mute member in meeting (single member)
     * @param meetingId Meeting ID
     * @param memberId Member user ID
     */
    public void muteMember(String meetingId, String memberId, int opt) {
        // Sends meetingId, memberId and opt to lookUser. opt is forwarded without checks and is
        // not echoed in the callback.
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .lookUser(meetingId, memberId,opt)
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
                            callback.onMemberMuted(memberId);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * Unmute member in meeting (single member)
     * @param meetingId Meeting ID
     * @param memberId Member user ID
     */
    public void unmuteMember(String meetingId, String memberId) {
        // Posts meetingId and memberId to MeetingApi.setAdmin. A 200 code calls
        // onUnmuted(memberId).
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .setAdmin(meetingId, memberId)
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
                            callback.onUnmuted(memberId);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * Mute all members in meeting
     * @param meetingId Meeting ID
     * @param isCheck Checked state (true gives mute type 0, false gives 1)
     */
    public void muteAll(String meetingId, boolean isCheck) {
        // Example: muteAll("m1", true) sends meetingId m1, muteType 0 and status 1 with no user
        // id. Passing false sends muteType 1 instead.
        MuteParam param = new MuteParam();
        param.setMeetingId(meetingId);
        param.setMuteType(isCheck ? 0 : 1);
        param.setStatus(1); // 1: mute all
        applyMute(param);
    }

    /**
     * Mute single member in meeting
     * @param meetingId Meeting ID
     * @param isCheck Checked state (true gives mute type 0, false gives 1)
     * @param userId Member user ID
     */
    public void muteUser(String meetingId, boolean isCheck, String userId) {
        MuteParam param = new MuteParam();
        param.setMeetingId(meetingId);

        param.setMuteType(isCheck ? 0 : 1);
        // status 0 together with a user id marks a single-member change, in contrast to status 1
        // in muteAll.
        param.setUserId(userId);
        param.setStatus(0); // 0: mute personal
        applyMute(param);
    }

    /**
     * Apply mute settings
     * @param param Mute parameters
     */
    public final void applyMute(MuteParam param) {
        // This is the shared sender for muteAll and muteUser, and it can also be called directly
        // with a ready MuteParam.
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .mute(param)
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
                            // Recovers the checked flag from the param: muteType 0 maps back to
                            // true and 1 to false, reversing the isCheck ? 0 : 1 mapping in the
                            // builders. Example: a successful muteUser("m1", true, "u7") ends in
                            // onMuteAllChanged("u7", true).
                            callback.onMuteAllChanged(param.getUserId(), param.getMuteType() == 0);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * Set member status
     * @param meetingId Meeting ID
     * @param userId Member user ID
     * @param status Status value
     */
    public void setMemberStatus(String meetingId, String userId, int status) {
        // Sends status for one user through updateOrder. Example: status 1 leads to
        // onMuteChanged(userId, true), while any other value gives false.
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .updateOrder(meetingId, userId, status)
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
                            // 按 status 回调（status 为 1 时为 true）
                            callback.onMuteChanged(userId,status==1);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * Remove member from meeting
     * @param meetingId Meeting ID
     * @param memberId Member user ID
     */
    public void removeMember(String meetingId, String memberId) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .removeMember(meetingId, memberId)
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
                            // remove(memberId) runs only after a 200 code.
                            callback.remove(memberId);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }
}
