/*
 * Sends a search request through the inherited api() and subscribe(), then turns the reply into
 * SearchCallback calls: the page's records and their count on success, the server's code and
 * message otherwise, and finish from onError.
 */
package search;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;
import com.selveno.bdregion.entity.search.CircleSearchItem;

/**
 * Global search (type 1: lives).
 */
public class LiveSearcher extends RegionRequest {
    public final SearchCallback callback;

    public LiveSearcher(Context context, LifecycleOwner owner, SearchCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    /**
     * Set by every search call before the request goes out, so it holds the type of the latest
     * search.
     */
    public int type;

    public void search(int page, int pageSize, String text, int type) {
        this.type = type;
        subscribe(api().search(page, pageSize, text, type));
    }

    @Override
    public void onResult(Result result) {
        // With no callback the reply is dropped.
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            List list = records(result);
            callback.onResult(list, list.size());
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

    public interface SearchCallback {
        void onResult(List<CircleSearchItem> lives, int count);
        void error(int code, String msg);
        void finish();
    }
}
