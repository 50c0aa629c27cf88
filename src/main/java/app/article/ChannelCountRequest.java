/*
 * Fetches the statistics for one channel id and returns them as a ChannelCount through a
 * RequestCallback. It builds its API client with createRetrofitWithLog(false, false) instead of
 * getRetrofit, and passes the observable to the inherited RxPresenter subscribe.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.ChannelCount;
import com.selveno.bdconnector.entity.Result;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import app.callback.RequestCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ChannelApi;

/**
 * 文件描述: 获取分类统计信息
 */
public class ChannelCountRequest extends RxPresenter {

    private final RequestCallback callback;

    public ChannelCountRequest(Context context, LifecycleOwner lifecycleOwner, RequestCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    /**
     * Nothing is reported on failure, so the callback gets neither error nor finish in that case.
     */
    @Override
    public void onError() { }

    /**
     * 请求成功回调数据回传
     *
     * @param t 请求结果对象
     */
    @Override
    public void onResult(Result t) throws UnsupportedEncodingException, JSONException {
        // Code 200 casts the data to ChannelCount without a null check, so success can carry null.
        // Other codes go to error with the server's code and message.
        if (t.getCode() == 200) {
            if (callback != null) {
                callback.success((ChannelCount) t.getData());
            }
        } else {
            if (callback != null) {
                callback.error(t.getCode(), t.getMsg());
            }
        }
    }

    public void loadChannelCount(int id) {
        subscribe(RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ChannelApi.class)
                .getChannelCount(id));
    }
}
