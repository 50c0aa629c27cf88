/*
 * Loads timeline data for a channel in two forms, both delivered on the main thread to a
 * TimeLimitCallback and bound through AutoDispose to the given LifecycleOwner. searchArticles runs
 * a keyword search over the timeline articles and echoes a page number supplied by the caller.
 * queryTimeLimit packs channel, page and size into a TimeLimeParam and forwards it to
 * fetchTimeLimit, which loads the timeline list. Only fetchTimeLimit reports finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.TimeLimeParam;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import autodispose2.AutoDispose;
import app.service.ArticleFeedApi;

/**
 * 文件描述: 时间线列表业务类
 */
public class TimeLimitRequest {

    private final TimeLimitCallback callback;

    private final Context context;

    /**
     * Both loaders use it to scope their subscriptions, so each one is disposed at the lifecycle
     * event matching the state it was started in.
     */
    private final LifecycleOwner lifecycleOwner;

    public TimeLimitRequest(Context context, LifecycleOwner lifecycleOwner, TimeLimitCallback callback) {
        this.context = context;
        this.callback = callback;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * 查询分类下的按条件类型查询文章列表
     */
    public void searchArticles(int channel, String keyword, int page, int pageSize, String sort, int pageNo) {
        // Uses the same endpoint as ArticleSearchRequest, but here the subscription is tied to the
        // lifecycle.
        RetrofitFactory.get(context).getRetrofit()
                .create(ArticleFeedApi.class)
                .getTimelineArticles(channel, keyword, page, pageSize, sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() { }

                    @Override
                    public void onData(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result t) {
                        if (t.getCode() == 200) {
                            if (callback != null) {
                                // pageNo is never sent to the server; only page is used in the
                                // request. For example, searchArticles(3, "k", 2, 20, sort, 5)
                                // requests page 2 and reports pageNo 5.
                                callback.onLoadedPage((List) t.getData(), pageNo);
                            }
                        } else {
                            if (callback != null) {
                                callback.error(t.getCode(), t.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 查询分类下的文章列表
     */
    public void queryTimeLimit(int channel, int page, int size) {
        TimeLimeParam param = new TimeLimeParam();
        param.setChannel(channel);
        param.setPage(page);
        param.setSize(size);
        // Fixed at 3 for every call through queryTimeLimit. A caller that needs another value has
        // to build its own TimeLimeParam and call fetchTimeLimit.
        param.setArtSize(3);
        fetchTimeLimit(param);
    }

    /**
     * 加载时间线列表分类数据
     */
    public void fetchTimeLimit(TimeLimeParam param) {
        RetrofitFactory.get(context).getRetrofit()
                .create(ArticleFeedApi.class)
                .getTimeline(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }
                    }

                    @Override
                    public void onData(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result t) {
                        // Code 200 delivers the data as a raw List, possibly null. Other codes go
                        // to error with the server's code and message.
                        if (t.getCode() == 200) {
                            if (callback != null) {
                                callback.onLoaded((List) t.getData());
                            }
                        } else {
                            if (callback != null) {
                                callback.error(t.getCode(), t.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * onLoadedPage serves searchArticles, onLoaded and finish serve fetchTimeLimit, and error
     * serves both.
     */
    public interface TimeLimitCallback {

        void onLoadedPage(List list, int pageNo);

        void onLoaded(List list);

        void error(int code, String msg);

        void finish();
    }
}
