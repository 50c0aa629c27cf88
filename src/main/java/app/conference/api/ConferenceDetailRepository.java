/*
 * Loads one meeting by id and sends a change-meeting-user request. Each call builds a fresh
 * ConferenceApi service, runs the request on an IO thread and handles the answer on the main
 * thread. Only loadConference reports to the callback: success with data goes to onLoaded, and a
 * non-200 code goes to error.
 */
package app.conference.api;

import android.content.Context;

import com.selveno.bdconference.entity.ConferenceItem;
import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ConferenceDetailRepository {

    /**
     * Implementations are called on the Android main thread.
     */
    public interface ConferenceDetailCallback {
        void onLoaded(ConferenceItem data);

        void error(int code, String msg);
    }

    public final Context context;
    public final ConferenceDetailCallback callback;

    public ConferenceDetailRepository(Context context, ConferenceDetailCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * If the server answers 200 with no data, neither onLoaded nor error is called, so a caller
     * waiting for one of them hears nothing.
     */
    public void loadConference(String id) {
        RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ConferenceApi.class)
                .getConference(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<ConferenceItem>>(context) {
                    // The body is empty because this callback interface has no finished method to
                    // forward to.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Result<ConferenceItem> data) {
                        handleResult(data);
                    }

                    private void handleResult(Result<ConferenceItem> res) {
                        if (res.getCode() == 200) {
                            ConferenceItem item = res.getData();
                            if (item != null) {
                                callback.onLoaded(item);
                            }
                        } else {
                            callback.error(res.getCode(), res.getMsg());
                        }
                    }
                });
    }

    /**
     * No callback method is invoked for this request, whatever the outcome.
     */
    public void changeMeetingUser(String id) {
        RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ConferenceApi.class)
                .changeMeetingUser(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Result data) {
                        handleResult(data);
                    }

                    private void handleResult(Result res) {
                    }
                });
    }
}
