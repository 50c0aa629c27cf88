/*
 * Requests one page of livelihood articles through ApiService and forwards the outcome to a
 * DataCallback. Code 200 delivers the data as a List, any other code goes to error, and a request
 * failure goes to finish.
 */
package loader;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.callback.DataCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import e3.ApiService;

/**
 * Loads one page of livelihood articles.
 */
public class LivelihoodArtLoader extends RxPresenter {

    public final DataCallback callback;

    public LivelihoodArtLoader(Context context, LifecycleOwner owner, DataCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void loadPage(int pageNum, int pageSize) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ApiService.class).getLivelihoodArts(pageNum, pageSize));
    }

    @Override
    public void onResult(Result result) {
        // The data is cast to List unchecked, so a 200 result whose data is not a List throws
        // ClassCastException here.
        if (result.getCode() == 200) {
            callback.onSuccess((List) result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        callback.finish();
    }
}
