/*
 * Pages through official live replays with getOfficialLogs and reports each page's records to a
 * ListLoadCallback. Non-ok results go to error and request failures go to finish, both only when a
 * callback is set.
 */
package presenter;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;

/**
 * Replays of the official live page, paged.
 */
public class ListLoader extends RegionRequest {
    public final ListLoadCallback callback;

    public ListLoader(Context context, LifecycleOwner owner, ListLoadCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void load(int page, int pageSize) {
        subscribe(api().getOfficialLogs(page, pageSize));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            List list = records(result);
            // The total passed on is the size of this page's records, not a count read from the
            // response; e.g. a page of 10 records reports 10.
            callback.onLoaded(list, list.size());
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

    public interface ListLoadCallback {
        void finish();
        void onLoaded(List list, int total);
        void error(int code, String msg);
    }
}
