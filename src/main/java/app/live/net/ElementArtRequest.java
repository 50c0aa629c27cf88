/*
 * Loads element art records for an ElemArtParam through ChannelApi.fetchElemArts and passes them
 * as a raw List to its own Callback. loadElementArt starts the call, and the RxPresenter base
 * routes the reply to onResult or a failure to onError.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.ElemArtParam;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.Retrofit;

public class ElementArtRequest extends RxPresenter {

    public final Callback callback;

    public ElementArtRequest(Context context, LifecycleOwner lifecycleOwner, Callback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    /**
     * A transport failure gives only finish(), with no error code or message.
     */
    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    @Override
    public void onResult(Result result) {
        // Code 200 alone is success; data is cast to List without a null check, so onSuccess() may
        // get null.
        if(result.getCode() == 200) {
            if (callback != null) {
                callback.onSuccess((List) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    /**
     * 按参数加载元素数据
     */
    public void loadElementArt(ElemArtParam paramsJson){
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        ChannelApi channelApi = retrofit.create(ChannelApi.class);
        // The wildcard type accepts whatever Result subtype fetchElemArts declares. onResult
        // relies on it only for getData() being a List.
        Observable<? extends Result> result =  channelApi.fetchElemArts(paramsJson);
        subscribe(result);
    }

    public interface Callback {
        void onSuccess(List elemArts);

        void error(int code, String msg);

        void finish();
    }
}
