/*
 * Records that the user has read an article. markRead wraps the article id and divcol into a
 * ReadUserParam and passes it to sendReadRecord, which hands the Retrofit observable to the
 * inherited RxPresenter subscribe. onResult reports either success with an ArticleRead or error
 * with the server's code and message, and onError only signals finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.ArticleRead;
import com.selveno.bdarticles.entity.ReadUserParam;
import com.selveno.bdconnector.entity.Result;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import app.callback.RequestCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

/**
 * 文件描述: 用户标记文章阅读业务类
 */
public class ArticleReadRequest extends RxPresenter {

    private final RequestCallback callback;

    public ArticleReadRequest(Context context, LifecycleOwner lifecycleOwner, RequestCallback callback) {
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
    public void onResult(Result t) throws UnsupportedEncodingException, JSONException {
        // A 200 whose data is null counts as failure and goes to error.
        if (t.getCode() == 200 && t.getData() != null) {
            if (callback != null) {
                callback.success((ArticleRead) t.getData());
            }
        } else {
            if (callback != null) {
                callback.error(t.getCode(), t.getMsg());
            }
        }
    }

    /**
     * 发送用户阅读记录
     */
    public void sendReadRecord(ReadUserParam param) {
        // Can be called directly with a prepared param; markRead is the shortcut when only the id
        // and divcol are known.
        subscribe(RetrofitFactory.get(context)
                .getRetrofit()
                .create(ArticleFeedApi.class)
                .getUserReadList(param));
    }

    /**
     * 用户标记文章阅读Read
     */
    public void markRead(String artid, String divcol) {
        ReadUserParam param = new ReadUserParam();
        param.setArtId(artid);
        param.setDivcol(divcol);
        sendReadRecord(param);
    }
}
