/*
 * Sends a delete request for a list of ids through deleteLivePre and reports the outcome. delete
 * wraps a single id in a list and calls deleteByIds. deleteByIds builds a LivePreDeleteParam, runs
 * the call on the io scheduler and delivers on the main thread. The call is disposed with the
 * owner's lifecycle. A 200 reply hands the same id list to onSuccess, and any other code reports
 * its code and message.
 */
package app.live2;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregionlive.entity.LivePreDeleteParam;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import autodispose2.AutoDispose;

public class LivePreDeleter {

    public final Context context;
    public final LifecycleOwner owner;
    public final LivePreDeleteCallback callback;

    public LivePreDeleter(Context context, LifecycleOwner owner, LivePreDeleteCallback callback) {
        this.context = context;
        this.callback = callback;
        this.owner = owner;
    }

    public void delete(String ID) {
        List ids = new ArrayList();
        ids.add(ID);
        deleteByIds(ids);
    }

    /**
     * On success, the caller's list object itself is passed to onSuccess.
     */
    public void deleteByIds(List IDs) {
        LivePreDeleteParam param = new LivePreDeleteParam();
        param.setIds(IDs);
        RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(LiveApi.class)
                .deleteLivePre(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(owner))).subscribe(new BaseObserver(context) {
                    // Nothing happens when the call ends, so a request that yields no data reaches
                    // neither onSuccess nor error.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object response) {
                        Result result = ((Result) response);
                        if(result.getCode() == 200) {
                            if(callback != null) {
                                callback.onSuccess(IDs);
                            }
                        } else {
                            if(callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    public interface LivePreDeleteCallback {
        void onSuccess(List<String> list);
        void error(int code, String msg);
    }

}
