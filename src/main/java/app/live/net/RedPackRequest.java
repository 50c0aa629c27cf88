/*
 * Fetches red packet info by id through LiveMessageApi.syncRedPacket and reports it to a
 * RequestCallback. RxPresenter's subscribe routes the reply to onResult or onError: code 200
 * passes the payload, cast to RedPackInfo, to success; any other code passes code and message to
 * error; a transport failure only calls finish.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.RedPackInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import app.callback.RequestCallback;

public class RedPackRequest extends RxPresenter {

    public final RequestCallback listener;

    public RedPackRequest(Context context, LifecycleOwner lifecycleOwner,
                          RequestCallback listener) {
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
    public void onResult(Result data) throws UnsupportedEncodingException, JSONException {
        if (data.getCode() == 200) {
            if (listener != null) {
                // A 200 reply with null data still reaches success, with null; a payload of any
                // other type throws ClassCastException here.
                listener.success((RedPackInfo) data.getData());
            }
        } else {
            if (listener != null) {
                listener.error(data.getCode(), data.getMsg());
            }
        }
    }

    public void requestRedPack(String id) {
        LiveMessageApi api = RetrofitFactory.get(context).getRetrofit().create(LiveMessageApi.class);
        subscribe(api.syncRedPacket(id));
    }
}
