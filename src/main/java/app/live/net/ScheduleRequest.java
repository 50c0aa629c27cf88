/*
 * Looks up match schedule info for a list of ids through LiveApi.getMatchInfoByIds and reports the
 * list to a DataCallback. The ids are sent wrapped in a ScheduleParam body. RxPresenter hands the
 * reply to onResult, where code 200 gives onSuccess the raw list and any other code goes to error;
 * a transport failure only calls finish.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdlive.entity.ScheduleParam;

import java.util.List;

import app.callback.DataCallback;

public class ScheduleRequest extends RxPresenter {

    public final DataCallback listener;

    public ScheduleRequest(Context context, LifecycleOwner lifecycleOwner,
                          DataCallback listener) {
        super(context,lifecycleOwner);
        this.listener = listener;
    }

    @Override
    public void onError() {
        if (listener != null) {
            listener.finish();
        }
    }

    @Override
    public void onResult(com.selveno.bdconnector.entity.Result data) {
        if (data.getCode() == 200) {
            if (listener != null) {
                // Unchecked cast: the element type is whatever the response was deserialized into,
                // and the list may be null.
                listener.onSuccess((List) data.getData());
            }
        } else {
            if (listener != null) {
                listener.error(data.getCode(), data.getMsg());
            }
        }
    }

    public void requestSchedule(List ids) {
        ScheduleParam param = new ScheduleParam();
        param.setIds(ids);
        LiveApi api = RetrofitFactory.get(context).getRetrofit().create(LiveApi.class);
        subscribe(api.getMatchInfoByIds(param));
    }
}
