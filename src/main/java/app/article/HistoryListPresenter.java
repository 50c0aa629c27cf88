/*
 * Requests the history list for a type and user and passes it to a DataCallback. On a 200 with
 * non-null data, the payload is cast to List for onSuccess. Other codes, or a 200 with null data,
 * become error calls, and onError calls finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.DataCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

public class HistoryListPresenter extends RxPresenter {
    public final DataCallback view;

    public HistoryListPresenter(Context context, LifecycleOwner owner, DataCallback view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {
        if (this.view != null) this.view.finish();
    }


    @Override
    public void onResult(Result result) {
        // A 200 with null data goes to error(200, msg), not onSuccess.
        if (result.getCode() == 200 && result.getData() != null) {
            if (this.view != null)
               view.onSuccess((List)result.getData());
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    /**
     * type and userId go to getHistory unchanged; their values are not checked here.
     */
    public void loadHistory(int type, String userId) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ArticleFeedApi.class)
                .getHistory(type, userId));
    }

}
