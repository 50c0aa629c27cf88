/*
 * load sends the comma-separated ids to ChannelApi.getChannelsByIds. A 200 answer's data goes to
 * onSuccess and other codes go to error. finish is reported from onFinish rather than onError,
 * which does nothing.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.callback.DataCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ChannelApi;

/**
 * Loads channels by their comma-separated ids.
 */
public class BannerPresenter extends RxPresenter {
    private final DataCallback callback;

    /**
     * DataCallback is used raw, so the list elements are not typed.
     */
    public BannerPresenter(Context context, LifecycleOwner lifecycleOwner, DataCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) return;
        if (result.getCode() == 200) {
            // There is no null check on data, so a 200 without data hands null to onSuccess.
            callback.onSuccess((List) result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish();
        }
    }

    public void load(String ids) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ChannelApi.class).getChannelsByIds(ids));
    }
}
