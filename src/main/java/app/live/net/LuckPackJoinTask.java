/*
 * Sends one red-packet participation request and reports the outcome to a RequestCallback. A
 * result code of 200 becomes success(null), any other code becomes error with that code and
 * message, and onError only calls finish. The listener may be null, in which case every outcome is
 * dropped.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.PacketTaskParam;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import app.callback.RequestCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

/**
 * Joins a red-packet activity with its participation rule (task type and config).
 */
public class LuckPackJoinTask extends RxPresenter {

    public final RequestCallback<Void> listener;

    public LuckPackJoinTask(Context context, LifecycleOwner lifecycleOwner, RequestCallback<Void> listener) {
        super(context, lifecycleOwner);
        this.listener = listener;
    }

    @Override
    public void onError() {
        if (listener != null) {
            listener.finish();
        }
    }

    @Override
    public void onResult(Result data) throws UnsupportedEncodingException, JSONException {
        if (data.getCode() == 200) {
            if (listener != null) {
                listener.success(null);
            }
        } else {
            if (listener != null) {
                listener.error(data.getCode(), data.getMsg());
            }
        }
    }

    /**
     * A new LiveMessageApi is created from the shared Retrofit on each call, and the id, rule type
     * and rule content are put into the request body as given.
     */
    public void join(Long id, Integer taskType, String taskConfig) {
        PacketTaskParam param = new PacketTaskParam();
        param.setActivityId(id);
        param.setParticipationRuleType(taskType);
        param.setParticipationRuleContent(taskConfig);
        LiveMessageApi api = RetrofitFactory.get(context).getRetrofit().create(LiveMessageApi.class);
        subscribe(api.participateRedPacket(param));
    }
}
