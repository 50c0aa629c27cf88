/*
 * loadKeywords asks the title search for the first page of up to 10 articles. onResult turns a
 * usable answer into a list of titles for SearchCallback.onKeywordsLoaded. Any other answer's code
 * and message go to error. A request failure reaches only finish.
 */
package com.selveno.bdelements.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdconnector.entity.Result;

import java.util.ArrayList;
import java.util.List;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

/**
 * Search suggestions: titles of the first articles whose title matches what is typed.
 */
public class SearchPresenter extends RxPresenter {

    public final SearchCallback callback;

    public SearchPresenter(Context context, LifecycleOwner owner, SearchCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void loadKeywords(String text) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ArticleFeedApi.class).searchTitle(text, 1, 10));
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200 && result.getData() != null) {
            List<String> keys = new ArrayList<>();
            for (Object o : (List) result.getData()) {
                // Each element is cast to Article. The titles keep the answer's order, duplicates
                // included.
                keys.add(((Article) o).getTitle());
            }
            callback.onKeywordsLoaded(keys);
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        // finish is called only here, on failure. Successful answers and error codes do not call
        // it.
        callback.finish();
    }

    public interface SearchCallback {
        void onKeywordsLoaded(List keys);

        void error(int code, String message);

        void finish();
    }
}
