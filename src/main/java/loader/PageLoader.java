/*
 * Fetches one configured page by id with ApiService.getPage and reports to a PageCallback, keeping
 * server errors, an empty payload and a loaded Page apart.
 */
package loader;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.Page;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import e3.ApiService;

/**
 * Loads one configured page by id.
 */
public class PageLoader extends RxPresenter {

    public final PageCallback callback;

    public PageLoader(Context context, LifecycleOwner owner, PageCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void load(int pageId) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ApiService.class).getPage(pageId));
    }

    @Override
    public void onResult(Result result) {
        // The checks run in order: a non-200 code goes to error first, then null data goes to
        // onNoData, so onLoaded only receives a non-null Page; e.g. code 200 with null data calls
        // onNoData.
        if (result.getCode() != 200) {
            callback.error(result.getCode(), result.getMsg());
        } else if (result.getData() == null) {
            callback.onNoData();
        } else {
            callback.onLoaded((Page) result.getData());
        }
    }

    @Override
    public void onError() {
    }

    public interface PageCallback {
        void onLoaded(Page page);

        void onNoData();

        void error(int code, String msg);
    }
}
