/*
 * Loads articles similar to those described by a SimParam and hands the list to a SimilarListView,
 * or calls error on a non-200 code. onError is empty, so a failed request gives the view no
 * callback.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

import com.selveno.bdarticles.entity.SimParam;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

public class SimilarListPresenter extends RxPresenter {
    public final SimilarListView view;

    /**
     * Takes the view first and the context last, the reverse of the other presenters in this
     * package, so check the argument order when constructing it.
     */
    public SimilarListPresenter(SimilarListView similarListView, LifecycleOwner owner, Context context) {
        super(context, owner);
        this.view = similarListView;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            // A 200 with no data reaches onSimilar as null.
            if (this.view != null) view.onSimilar((List)result.getData());
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    public interface SimilarListView {
        void error(int code, String msg);
        void onSimilar(List list);
    }

    public void loadSimilar(SimParam simParam) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ArticleFeedApi.class)
                .getSimilarArticles(simParam));
    }

}
