/*
 * Sends the pause request for a meeting record. pauseRecord posts the given Time body on an IO
 * thread and, on the main thread, calls onPaused for a 200 answer with data. It calls onError with
 * the server's code and message otherwise, and onFinished from the observer's finish hook.
 */
package app.conference.api;

import android.content.Context;

import com.selveno.bdconference.entity.Time;
import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** 会议暂停  */
public class PauseRepository {

    /**
     * Implementations are called on the Android main thread.
     */
    public interface PauseCallback {
        void onPaused();
        void onError(int code, String msg);
        void onFinished();
    }

    public final Context context;
    public final PauseCallback callback;

    public PauseRepository(Context context, PauseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void pauseRecord(Time time) {
        RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ConferenceApi.class)
                .pauseRecord(time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onFinish() {
                        callback.onFinished();
                    }

                    @Override
                    public void onData(Result data) {
                        handleResult(data);
                    }

                    // As with heartbeats, code 200 with null data calls neither onPaused nor
                    // onError, so a caller should not wait on either of them alone.
                    private void handleResult(Result res) {
                        if (res.getCode() == 200) {
                            if (res.getData() != null) {
                                callback.onPaused();
                            }
                        } else {
                            callback.onError(res.getCode(), res.getMsg());
                        }
                    }
                });
    }
}
