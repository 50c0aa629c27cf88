/*
 * Fetches the detail of one article through the RxPresenter base class and forwards the outcome to
 * an ArticleDetailCallback. loadDetail stores the refresh flag in a field, then hands the Retrofit
 * observable to the inherited subscribe. onResult reads that field afterwards, so the flag it
 * reports is the one from the most recent loadDetail call.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.entity.Result;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

/**
 * 文件描述: 文章详情获取业务类
 */
public class ArticleDetailRequest extends RxPresenter {

    private final ArticleDetailCallback callback;

    /**
     * Written by loadDetail and read back in onResult. Calls that overlap overwrite each other's
     * value.
     */
    private boolean refresh;

    public ArticleDetailRequest(Context context, LifecycleOwner lifecycleOwner, ArticleDetailCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.error(0, "请求失败，请检查网络");
        }
    }

    /**
     * 请求成功回调数据回传
     *
     * @param t 请求结果对象
     */
    @Override
    public void onResult(Result t) {
        // Code 200 delivers the data cast to Article, with no null check. Any other code goes to
        // error with the server's code and message.
        if (t.getCode() == 200) {
            if (callback != null) {
                callback.onLoaded((Article) t.getData(), refresh);
            }
        } else {
            if (callback != null) {
                callback.error(t.getCode(), t.getMsg());
            }
        }
    }

    /**
     * 获取文章详情
     */
    public void loadDetail(String elemId, String divCol, boolean refresh) {
        this.refresh = refresh;
        subscribe(RetrofitFactory.get(context)
                .getRetrofit()
                .create(ArticleFeedApi.class)
                .getArticle(elemId, divCol));
    }

    public interface ArticleDetailCallback {

        void onLoaded(Article detail, boolean refresh);

        void error(int code, String msg);

        void finish();
    }
}
