/*
 * Pages the news of one area: load packs area, page and size into a SearchParam and posts it
 * through CitySearchApi on the RxPresenter base. A result code of exactly 200 passes the data,
 * cast to List, to onSuccess, any other code goes to error, and onError becomes finish.
 */
package loader;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.SearchParam;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.CitySearchApi;

/**
 * Pages the news of one area (POST globalsearch/api/search/getReptiles).
 */
public class ArticleLoader extends RxPresenter {
    private final ArticleListener listener;

    /**
     * Unlike the other loaders, this one takes the listener first and the context last.
     */
    public ArticleLoader(ArticleListener listener, LifecycleOwner owner, Context context) {
        super(context, owner);
        this.listener = listener;
    }

    @Override
    public void onError() {
        if (listener != null) listener.finish();
    }

    @Override
    public void onResult(Result result) {
        if (listener == null) return;
        if (result.getCode() == 200) {
            listener.onSuccess((List) result.getData());
        } else {
            listener.error(result.getCode(), result.getMsg());
        }
    }

    public void load(String area, int page, int size) {
        // A fresh SearchParam is built per call, so each page request carries only the values
        // given to it.
        SearchParam param = new SearchParam();
        param.setArea(area);
        param.setPage(page);
        param.setSize(size);
        subscribe(RetrofitFactory.get(context).getRetrofit().create(CitySearchApi.class).searchReptiles(param));
    }

    public interface ArticleListener {
        void onSuccess(List articles);

        void error(int code, String message);

        void finish();
    }
}
