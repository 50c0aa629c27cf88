/*
 * Requests a channel block's articles with an ElemArtParam and sends the outcome to the view. The
 * Observable is handed to RxPresenter.subscribe, and the outcome is handled only in the onResult
 * and onError overrides here. A null view silently drops every outcome.
 */
package article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

/**
 * Loads the newest articles of a channel block (POST cms/app/channel/elemarts).
 */
public class ElemArtPresenter extends RxPresenter {
    private final ElemArtView view;

    public ElemArtPresenter(Context context, LifecycleOwner owner, ElemArtView view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {
        // The transport failure path reports only finish(), with no code or message.
        if (view != null) view.finish();
    }

    @Override
    public void onResult(Result result) {
        if (view == null) return;
        // Success needs both code 200 and non-null data. A 200 answer with null data goes to
        // error(200, msg).
        if (result.getCode() == 200 && result.getData() != null) {
            // The data is passed as a raw List, and its element type is not checked here.
            view.onArticles((List) result.getData());
        } else {
            view.error(result.getCode(), result.getMsg());
        }
    }

    public void loadArticles(ElemArtParam param) {
        // A new Retrofit API object is created on each call.
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ArticleFeedApi.class).getElementArticles(param));
    }

    public interface ElemArtView {
        void onArticles(List list);

        void finish();

        void error(int code, String msg);
    }
}
