/*
 * Fetches recent articles for a user id through ArticleFeedApi.getRecentArticles and gives the
 * list to a NameListView, or passes the code and message to its error method when the code is not
 * 200. onError is empty, so this class adds no view callback on a failed request.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

public class NameListPresenter extends RxPresenter {
    public final NameListView view;

    public NameListPresenter(Context context, LifecycleOwner owner, NameListView view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            // A 200 with no data reaches onNames as null, since the payload is not checked.
            if (this.view != null) view.onNames((List)result.getData());
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    public interface NameListView {
        void error(int code, String msg);
        void onNames(List list);
    }

    public void loadByName(String userId) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ArticleFeedApi.class).getRecentArticles(userId));
    }

}
