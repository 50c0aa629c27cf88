/*
 * Runs a keyword search over a channel's timeline articles, one page at a time, and reports each
 * page to an ArticleSearchCallback on the main thread. The subscription is not bound to any
 * lifecycle, and completion is not forwarded, so the callback has only onLoaded and error.
 */
package app.article;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.ArticleFeedApi;

/**
 * 文件描述: 支持搜索查询的时间线文章列表业务类
 */
public class ArticleSearchRequest {

    private final ArticleSearchCallback callback;

    private final Context context;

    public ArticleSearchRequest(Context context, ArticleSearchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 查询及翻页加载分类下的文章列表
     */
    public void searchArticles(int channel, String keyword, int page, int pageSize, String sort) {
        // Repeated calls are not merged or blocked, so several searches can be in flight at once,
        // and their results arrive in whatever order they finish.
        RetrofitFactory.get(context).getRetrofit()
                .create(ArticleFeedApi.class)
                .getTimelineArticles(channel, keyword, page, pageSize, sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    // Completion is not forwarded, because the callback interface has no finish
                    // method.
                    @Override
                    public void onFinish() { }

                    @Override
                    public void onData(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result t) {
                        if (t.getCode() == 200) {
                            if (callback != null) {
                                // The keyword is returned with the results so the caller can match
                                // each page to the query that produced it. Code 200 passes the
                                // data as a raw List without a null check.
                                callback.onLoaded((List) t.getData(), keyword);
                            }
                        } else {
                            if (callback != null) {
                                callback.error(t.getCode(), t.getMsg());
                            }
                        }
                    }
                });
    }

    public interface ArticleSearchCallback {

        void onLoaded(List list, String keyword);

        void error(int code, String msg);
    }
}
