/*
 * Runs a global search for the detail pager and returns the records with the page they were
 * requested for. search stores the page before subscribing and onResult reads it, so the reported
 * page is the one from the latest call. Failed results go to error and request failures go to
 * finish, each only when a callback is set.
 */
package presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.region.RegionRequest;

/**
 * Global search for paging the region-circle detail pager (type 0: circle videos); the answer
 * reports the requested page.
 */
public class SearchPresenter extends RegionRequest {
    public final Listener callback;
    /**
     * Page from the last search call; it is zero before the first call.
     */
    public int page;

    public SearchPresenter(Context context, LifecycleOwner owner, Listener callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void search(int page, int pageSize, String keyword, int type) {
        this.page = page;
        subscribe(api().search(page, pageSize, keyword, type));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            // records unwraps the list from a result that passed ok, and page is the stored field.
            callback.onSearchLoaded(records(result), page);
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    public interface Listener {
        void onSearchLoaded(List list, int page);
        void error(int code, String message);
        void finish();
    }
}
