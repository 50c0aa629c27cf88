/*
 * Queries the channel list through getChannelsByTime, using a ChannelOrderParam built by the
 * caller, and reports the resulting list to a DataCallback. The inherited RxPresenter subscribe
 * runs the call. onResult turns the response into onSuccess or error, and onError signals finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.ChannelOrderParam;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.callback.DataCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ChannelApi;

/**
 * 文件描述: 排序查询分类列表
 */
public class ChannelOrderRequest extends RxPresenter {

    private final DataCallback callback;

    public ChannelOrderRequest(Context context, LifecycleOwner lifecycleOwner, DataCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    /**
     * 请求成功回调数据回传
     *
     * @param t 请求结果对象
     */
    @Override
    public void onResult(Result t) {
        // Code 200 forwards the data as a raw List, null included. Other codes carry the server's
        // code and message to error.
        if (t.getCode() == 200) {
            if (callback != null) {
                callback.onSuccess((List) t.getData());
            }
        } else {
            if (callback != null) {
                callback.error(t.getCode(), t.getMsg());
            }
        }
    }

    // 排序查询分类列表
    public void sendChannelOrder(ChannelOrderParam param) {
        // Uses the client from getRetrofit, unlike the count and page requests, which use
        // createRetrofitWithLog.
        subscribe(RetrofitFactory.get(context)
                .getRetrofit()
                .create(ChannelApi.class)
                .getChannelsByTime(param));
    }
}
