/*
 * Loads a channel's mixed feed, in which each entry is either an element or an article, and
 * delivers it to an ArticleListCallback on the Android main thread. The raw list from the API is
 * converted in place: each item is serialized back to JSON and parsed again as Element or Article
 * depending on its text. The callback therefore receives typed entities. Non-200 codes go to
 * error, and finish is called from the observer's onFinish.
 */
package app.article;

import android.content.Context;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.ArticleFeedApi;

/**
 * 文件描述: 文章列表业务层实现类
 */
public class ArticleListRequest {

    private final ArticleListCallback callback;

    private final Context context;

    public ArticleListRequest(Context context, ArticleListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 获取新闻内容
     */
    public void loadArticles(long newsId, int type, boolean refresh, int pageSize) {
        // Passed to onLoaded so the caller can measure how long the load took.
        final long startTime = System.currentTimeMillis();
        RetrofitFactory.get(context).getRetrofit()
                .create(ArticleFeedApi.class)
                .getChannelArts(newsId, type, refresh, pageSize)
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
                        if (t.getCode() == 200) {
                            // The entries are still untyped at this point; the loop below replaces
                            // each one with a parsed entity.
                            List<Object> res = (List<Object>) t.getData();
                            // A null payload becomes an empty list, so onLoaded is still called
                            // and never receives null.
                            if (res == null) {
                                res = new ArrayList<>();
                            }
                            if (!res.isEmpty()) {
                                // 按内容区分元素与文章，重新解析为对应实体
                                for (int i = 0; i < res.size(); i++) {
                                    Object obj = res.get(i);
                                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                                    String articleString = gson.toJson(obj);
                                    Object parsed;
                                    // This is a plain substring search over the whole JSON text,
                                    // so any key or string value containing "elementid" selects
                                    // Element. For example, {"elementid":5,...} becomes an
                                    // Element, and {"id":7,"title":"x"} becomes an Article.
                                    if (articleString.contains("elementid")) {
                                        parsed = gson.fromJson(articleString, Element.class);
                                    } else {
                                        parsed = gson.fromJson(articleString, Article.class);
                                    }
                                    // The item is replaced at the same index, so the list keeps
                                    // its size and order.
                                    res.set(i, parsed);
                                }
                            }
                            if (callback != null) {
                                // refresh is echoed from the loadArticles argument.
                                callback.onLoaded(res, refresh, startTime);
                            }
                        } else {
                            if (callback != null) {
                                callback.error(t.getCode(), t.getMsg());
                            }
                        }
                    }
                });
    }

    public interface ArticleListCallback<T> {

        void onLoaded(List<T> list, boolean refresh, long startTime);

        void error(int code, String msg);

        void finish();
    }
}
