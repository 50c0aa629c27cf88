/*
 * Fetches the full information for one channel id and passes the Channel to a ChannelCallback, or
 * the server's code and message to error. The call goes through the inherited RxPresenter
 * subscribe, and failures outside a server response produce no callback at all.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdconnector.entity.Result;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

/**
 * 文件描述: 获取完整的分类信息
 */
public class ChannelRequest extends RxPresenter {

    private final ChannelCallback callback;

    public ChannelRequest(Context context, LifecycleOwner lifecycleOwner, ChannelCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onError() { }

    /**
     * 请求成功回调数据回传
     *
     * @param t 请求结果对象
     */
    @Override
    public void onResult(Result t) {
        if (t.getCode() == 200) {
            if (callback != null) {
                // Code 200 casts the data to Channel with no null check.
                callback.onLoaded((Channel) t.getData());
            }
        } else {
            if (callback != null) {
                callback.error(t.getCode(), t.getMsg());
            }
        }
    }

    public void loadChannel(int id) {
        subscribe(RetrofitFactory.get(context)
                .getRetrofit()
                .create(ArticleFeedApi.class)
                .getChannel(id));
    }

    /**
     * Has no finish method, which matches the empty onError above.
     */
    public interface ChannelCallback {

        void onLoaded(Channel channel);

        void error(int code, String msg);
    }
}
