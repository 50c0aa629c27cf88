/*
 * Loads one page of articles for a channel, given as a string, through the searchTitle endpoint,
 * and reports the list to a DataCallback. The request plumbing lives in the RxPresenter base
 * class; this class only starts the call and translates its outcome.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.callback.DataCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

/**
 * Its callback receives onSuccess with a raw List, error with the server's code and message, and
 * finish from onError.
 */
public class ChannelArticleRequest extends RxPresenter {

    private final DataCallback callback;

    public ChannelArticleRequest(Context context, LifecycleOwner lifecycleOwner, DataCallback callback) {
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
        // Code 200 passes the data as an untyped List, even when it is null. Any other code goes
        // to error.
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

    /**
     * 查询分类下的文章列表
     */
    public void loadChannelArticles(String channel, int page, int pageSize) {
        subscribe(RetrofitFactory.get(context)
                .getRetrofit()
                .create(ArticleFeedApi.class)
                .searchTitle(channel, page, pageSize));
    }
}
