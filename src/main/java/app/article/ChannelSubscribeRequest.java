/*
 * Toggles the user's subscription to a channel. subscribe(int, boolean) stores the channel id and
 * the current state, sets a busy flag and passes the ChannelApi call to the inherited RxPresenter
 * subscribe. onResult then reports the channel id with the inverted state when the call succeeds.
 * The busy flag turns repeated taps into a toast and is cleared in onError.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import app.callback.BaseCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ChannelApi;
import toast.ToastUtil;

/**
 * 文件描述: 用户订阅新闻分类业务类
 */
public class ChannelSubscribeRequest extends RxPresenter {

    private final ChannelSubscribeCallback callback;

    private boolean requesting = false;

    /**
     * Remembered so onResult can report which channel changed. A second call would overwrite it,
     * which the busy flag prevents while a request is pending.
     */
    private int channelId;

    /**
     * Holds the state before the toggle; onResult reports its negation as the new state.
     */
    private boolean subscribed;

    public ChannelSubscribeRequest(Context context, LifecycleOwner lifecycleOwner, ChannelSubscribeCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
        requesting = false;
    }

    /**
     * 请求成功回调数据回传
     *
     * @param t 请求结果对象
     */
    @Override
    public void onResult(Result t) {
        if (t.getCode() == 200) {
            if (callback != null) {
                // For example, subscribe(12, false) reports onSubscribed(12, true) when the server
                // returns 200.
                callback.onSubscribed(channelId, !subscribed);
            }
        } else {
            if (callback != null) {
                callback.error(t.getCode(), t.getMsg());
            }
        }
    }

    /**
     * 切换分类的订阅状态，请求未结束时不重复提交
     */
    public void subscribe(int channelId, boolean subscribed) {
        // Any call made while a request is pending shows a toast and returns without sending
        // anything.
        if (requesting) {
            ToastUtil.show("请勿频繁操作");
            return;
        }
        requesting = true;
        this.channelId = channelId;
        this.subscribed = subscribed;
        // Because the argument is an observable, this resolves to the inherited RxPresenter
        // subscribe, not back to this method.
        subscribe(RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ChannelApi.class)
                .subscribeChannel(channelId, subscribed));
    }

    /**
     * Extends BaseCallback, which supplies the error and finish methods called above.
     */
    public interface ChannelSubscribeCallback extends BaseCallback {

        void onSubscribed(int channelId, boolean subscription);
    }
}
