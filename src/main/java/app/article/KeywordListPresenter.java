/*
 * Looks up albums for a keywords string through AlbumApi.getAlbumsByIds and hands the result to a
 * KeywordListView as a raw List. Non-200 codes go to error, and onError calls finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.AlbumApi;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

public class KeywordListPresenter extends RxPresenter {
    public final KeywordListView view;

    public KeywordListPresenter(Context context, LifecycleOwner owner, KeywordListView view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {
        if (this.view != null) this.view.finish();
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            // The payload is cast without a null check, so onKeywords can receive null on a 200.
            if (this.view != null) view.onKeywords((List)result.getData());
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    public interface KeywordListView {
        void error(int code, String msg);
        void finish();
        void onKeywords(List list);
    }

    /**
     * The keywords string is sent as given, with no trimming or splitting here.
     */
    public void loadKeyword(String keywords) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AlbumApi.class).getAlbumsByIds(keywords));
    }

}
