/*
 * Loads article lists for a channel with Retrofit and RxJava. The network call runs on the IO
 * scheduler and results come back on the Android main thread to one ArtListCallback. queryArticles
 * packs page, size and channel into an ArtListParam and forwards it to fetchList. fetchList and
 * fetchFeed send the same param to two different endpoints, and both unwrap the records of a
 * PageItem. All three loaders report success through onLoaded with a start timestamp, server
 * failures through error and completion through finish; fetchList and fetchFeed share the
 * requesting flag, while loadTimeline ignores it.
 */
package app.article;

import android.content.Context;

import com.selveno.bdlive.entity.ArtListParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.ArticleFeedApi;

/**
 * 文件描述: 文章列表页面业务类
 */
public class ArtListLoader {

    /**
     * Busy flag shared by fetchList and fetchFeed. It is set before their request starts, cleared
     * in their onFinish handlers, and can also be set from outside through setRequesting.
     */
    private boolean requesting = false;

    private final Context context;

    private final ArtListCallback callback;

    /**
     * The context is kept for building the Retrofit client and the observers. The callback may be
     * null, in which case every result is dropped without notice.
     */
    public ArtListLoader(Context context, ArtListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 查询分类下的文章列表
     */
    public void queryArticles(int page, int pageSize, int channelId) {
        ArtListParam param = new ArtListParam();
        param.setPage(page);
        param.setSize(pageSize);
        param.setChannelid(channelId);
        // Goes through fetchList, so a call made while fetchList or fetchFeed is still running is
        // dropped without any callback.
        fetchList(param);
    }

    /**
     * 加载分类下的文章列表
     */
    public void loadTimeline(long timeId, int channelId, boolean loadMore, boolean isRefresh) {
        // Captured before the request is built and passed unchanged to onLoaded as timeMs, so the
        // caller can measure how long the load took.
        final long startTime = System.currentTimeMillis();
        RetrofitFactory.get(context).getRetrofit()
                .create(ArticleFeedApi.class)
                .getArticlesNoElem(timeId, channelId, loadMore, isRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                        // Only code 200 counts as success. The data is cast straight to a List, so
                        // a 200 whose data is null reaches onLoaded as null.
                        if (t.getCode() == 200) {
                            if (callback != null) {
                                // isRefresh and channelId are echoed from the method arguments,
                                // not read from the response.
                                callback.onLoaded(((List) t.getData()), isRefresh, channelId, startTime);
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
    public void fetchList(ArtListParam param) {
        // A second call to fetchList or fetchFeed while either one is in flight returns here.
        // Nothing is queued and no callback fires for it.
        if (requesting) {
            return;
        }
        // Set before subscribing, so a call made on the main thread right after this one already
        // sees the guard.
        requesting = true;
        final long startTime = System.currentTimeMillis();
        RetrofitFactory.get(context).getRetrofit()
                .create(ArticleFeedApi.class)
                .getArticleListNoElem(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }
                        // Runs after finish has been delivered and reopens the guard for the next
                        // fetchList or fetchFeed call.
                        requesting = false;
                    }

                    @Override
                    public void onData(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result t) {
                        // Success needs both code 200 and non-null data. A 200 with null data is
                        // sent to error with the server's code and message.
                        if (t.getCode() == 200 && t.getData() != null) {
                            if (callback != null) {
                                // The refresh flag is derived from the page number: page 1 gives
                                // true, and page 3 gives false. The channel comes from the param,
                                // not from the response.
                                callback.onLoaded(((PageItem) t.getData()).getRecords(),
                                        param.getPage() == 1, param.getChannelid(), startTime);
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
    public void fetchFeed(ArtListParam param) {
        if (requesting) {
            return;
        }
        requesting = true;

        final long startTime = System.currentTimeMillis();
        // Follows the same flow as fetchList but calls getChannelArticlesPage. It uses the same
        // requesting guard, so a running fetchList blocks fetchFeed and the other way round.
        RetrofitFactory.get(context).getRetrofit()
                .create(ArticleFeedApi.class)
                .getChannelArticlesPage(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }
                        requesting = false;
                    }

                    @Override
                    public void onData(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result t) {
                        if (t.getCode() == 200 && t.getData() != null) {
                            if (callback != null) {
                                callback.onLoaded(((PageItem) t.getData()).getRecords(),
                                        param.getPage() == 1, param.getChannelid(), startTime);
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
     * Lets the owner reset or force the guard without waiting for onFinish.
     */
    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    /**
     * onLoaded receives the records, whether the load is a first page, the channel id and the
     * request's start time in milliseconds. error gets the server code and message, and finish is
     * called from each loader's onFinish.
     */
    public interface ArtListCallback<T> {

        void onLoaded(List<T> list, boolean refresh, int channelId, long timeMs);

        void error(int code, String msg);

        void finish();
    }
}
