/*
 * Loads a page of the user's own comments from HistoryApi.getMyComments and passes the PageItem's
 * records to a DataCallback. A code 200 with data succeeds, other codes and null data go to error,
 * and onError calls finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.DataCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.HistoryApi;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

public class RecordPagePresenter extends RxPresenter {
    public final DataCallback view;

    public RecordPagePresenter(Context context, LifecycleOwner owner, DataCallback view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {
        if (this.view != null) this.view.finish();
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200 && result.getData() != null) {
            if (this.view != null)
               view.onSuccess(((PageItem)result.getData()).getRecords());
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    /**
     * page and size are forwarded unchanged, with no range checks.
     */
    public void loadRecords(int page, int size) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(HistoryApi.class)
                .getMyComments(page, size));
    }

}
