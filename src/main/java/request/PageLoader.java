/*
 * Fetches a configured page through ApiService.getPage, announcing onLoadStart before the request,
 * then reports error, empty or the Page. It uses the CircleRequest base but not CircleApi. It
 * keeps CircleRequest's empty onError, so a request that ends there gets no callback after
 * onLoadStart.
 */
package request;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.Page;

import app.net.RetrofitFactory;
import e3.ApiService;

/**
 * A configured page (its config holds, for example, the circle main page's tabs).
 */
public class PageLoader extends CircleRequest {
    public final Callback callback;

    public PageLoader(Context context, Callback callback) {
        super(context, context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
        this.callback = callback;
    }

    public void load(int pageId) {
        // onLoadStart runs synchronously before subscribing, so the loading state is shown before
        // any answer can arrive.
        callback.onLoadStart();
        subscribe(RetrofitFactory.get(context).createRetrofitWithLog(true, false).create(ApiService.class).getPage(pageId));
    }

    @Override
    public void onResult(Result result) {
        if (!ok(result)) {
            callback.error(result.getCode(), result.getMsg());
        } else if (result.getData() == null) {
            callback.onLoadEmpty();
        } else {
            callback.onPageLoaded((Page) result.getData());
        }
    }

    public interface Callback {
        void error(int code, String message);

        void onLoadStart();

        void onLoadEmpty();

        void onPageLoaded(Page page);
    }
}
