/*
 * Loads pages of articles for a channel and reports them to an ArticlePageCallback whose finish
 * method carries the refresh flag. loadRecords builds one observable that runs on the IO scheduler
 * and delivers on the main thread. It subscribes either through AutoDispose, tied to the
 * LifecycleOwner, or directly when no owner was given; the two observers behave the same way.
 * loadArticlePage asks for a paged result instead, unwraps the records of the PageItem and always
 * reports refresh as false. Failures reported by BaseObserver map to error with code 0, while
 * server failures keep the server's code.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdlive.entity.ArtListParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import autodispose2.AutoDispose;
import app.service.ArticleFeedApi;

/**
 * 文件描述: 文章翻页请求业务类
 */
public class ArticlePageRequest {

    private final ArticlePageCallback callback;

    private final Context context;

    /**
     * May be null. loadRecords checks it and falls back to an unbound subscription, and
     * loadArticlePage never uses it.
     */
    private final LifecycleOwner lifecycleOwner;

    public ArticlePageRequest(Context context, LifecycleOwner lifecycleOwner, ArticlePageCallback callback) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
    }

    /**
     * 文章数据加载
     */
    public void loadRecords(long newsId, int channelId, boolean refresh, int pageSize, String orderbyDesc) {
        // Built once so both branches below share the same scheduling: the request runs on the IO
        // scheduler, and the callbacks run on the main thread.
        final Observable<? extends Result> observable = RetrofitFactory.get(context).getRetrofit()
                .create(ArticleFeedApi.class)
                .getRollArticles(newsId, channelId, refresh, pageSize, orderbyDesc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // With an owner, AutoDispose disposes the subscription at the lifecycle event that matches
        // the one current when subscribing. For example, subscribing in onStart means disposal in
        // onStop, after which no callback fires.
        if (lifecycleOwner != null) {
            observable.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                    .subscribe(new BaseObserver(context) {
                        @Override
                        public void onFinish() {
                            if (callback != null) {
                                // Echoes the refresh argument of loadRecords, so the caller knows
                                // which kind of load ended.
                                callback.finish(refresh);
                            }
                        }

                        @Override
                        public void onErrorMessage(String msg) {
                            if (callback != null) {
                                // Both error hooks below report code 0 for failures raised by
                                // BaseObserver itself. Server responses keep their own code in
                                // handleResult.
                                callback.error(0, msg);
                            }
                        }

                        @Override
                        public void handleErrorType(BaseObserver.ErrorType errorType, String errorMsg) {
                            if (callback != null) {
                                callback.error(0, errorMsg);
                            }
                        }

                        @Override
                        public void onData(Object t) {
                            handleResult((Result) t);
                        }

                        public void handleResult(Result t) {
                            // Code 200 passes the data as a List without a null check. Other codes
                            // go to error with the server's code and message.
                            if (t.getCode() == 200) {
                                if (callback != null) {
                                    callback.onLoaded(((List) t.getData()), refresh);
                                }
                            } else {
                                if (callback != null) {
                                    callback.error(t.getCode(), t.getMsg());
                                }
                            }
                        }
                    });
        } else {
            // Unbound path: without an owner, the subscription lasts until the request ends.
            observable.subscribe(new BaseObserver(context) {
                @Override
                public void onFinish() {
                    if (callback != null) {
                        callback.finish(refresh);
                    }
                }

                @Override
                public void onErrorMessage(String msg) {
                    if (callback != null) {
                        callback.error(0, msg);
                    }
                }

                @Override
                public void handleErrorType(BaseObserver.ErrorType errorType, String errorMsg) {
                    if (callback != null) {
                        callback.error(0, errorMsg);
                    }
                }

                @Override
                public void onData(Object t) {
                    handleResult((Result) t);
                }

                public void handleResult(Result t) {
                    if (t.getCode() == 200) {
                        if (callback != null) {
                            callback.onLoaded(((List) t.getData()), refresh);
                        }
                    } else {
                        if (callback != null) {
                            callback.error(t.getCode(), t.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 查询分类下的文章列表
     */
    public void loadArticlePage(ArtListParam param) {
        // No lifecycle binding is applied here, even when an owner was given to the constructor.
        RetrofitFactory.get(context).getRetrofit()
                .create(ArticleFeedApi.class)
                .getChannelArticlesPage(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            // Always false, because this path does not tell a refresh apart from
                            // paging.
                            callback.finish(false);
                        }
                    }

                    @Override
                    public void onData(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result t) {
                        // Success needs both code 200 and non-null data. Otherwise error receives
                        // the server's code and message.
                        if (t.getCode() == 200 && t.getData() != null) {
                            if (callback != null) {
                                callback.onLoaded(((PageItem) t.getData()).getRecords(), false);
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
     * onLoaded and finish both carry the refresh flag: loadRecords echoes its argument, and
     * loadArticlePage always passes false.
     */
    public interface ArticlePageCallback<T> {

        void onLoaded(List<T> list, boolean refresh);

        void error(int code, String msg);

        void finish(boolean refresh);
    }
}
