/*
 * Requests a page of results for a name through ElementApi.getArticleCountLast7Days and gives the
 * raw List to a DataCallback. Non-200 codes go to error, and onError calls finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.DataCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ElementApi;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

public class SearchListPresenter extends RxPresenter {
    /**
     * Not final, so the callback can be replaced or cleared after construction; each use checks it
     * for null.
     */
    public DataCallback view;

    public SearchListPresenter(Context context, LifecycleOwner owner, DataCallback view) {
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
            if (this.view != null) view.onSuccess((List)result.getData());
        } else {
            if (this.view != null) view.error(result.getCode(), result.getMsg());
        }
    }

    /**
     * page and name are forwarded unchanged.
     */
    public void loadByName(int page,String name) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ElementApi.class).getArticleCountLast7Days(page, name));
    }

}
