/*
 * Wraps the save-meeting call. createConference fills a ConferenceCreateParam, sends it on an
 * RxJava IO thread and reports back on the Android main thread through the callback given to the
 * constructor. Code 200 counts as success; any other code goes to error with the server's message.
 */
package app.conference.api;

import android.content.Context;

import com.selveno.bdconference.entity.ConferenceCreateParam;
import com.selveno.bdconference.entity.ConferenceItem;
import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 创建会议
 */
public class ConferenceCreateRepository {

    /**
     * Both methods are invoked on the main thread, because the request is observed there.
     */
    public interface ConferenceCreateCallback {
        void onCreated(ConferenceItem data);

        void error(int code, String msg);
    }

    public final Context context;
    public final ConferenceCreateCallback callback;

    public ConferenceCreateRepository(Context context, ConferenceCreateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 创建会议
     */
    public void createConference(List<String> userIds, List<String> mettingIds, String name, boolean locked, String id) {
        ConferenceCreateParam param = new ConferenceCreateParam();
        param.setUserIds(userIds);
        param.setMeetingsIds(mettingIds);
        // The locked flag is sent as the integer backType: 1 for true, 0 for false.
        param.setBackType(locked ? 1 : 0);
        param.setName(name);
        // The id is set only when one is given, so passing null sends the param without an
        // explicit id.
        if (id != null) {
            param.setId(id);
        }

        RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ConferenceApi.class)
                .saveConference(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<ConferenceItem>>(context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Result<ConferenceItem> data) {
                        handleResult(data);
                    }

                    private void handleResult(Result<ConferenceItem> res) {
                        // onCreated receives getData unchanged, so it can be null even when the
                        // code is 200.
                        if (res.getCode() == 200) {
                            callback.onCreated(res.getData());
                        } else {
                            callback.error(res.getCode(), res.getMsg());
                        }
                    }
                });
    }
}
