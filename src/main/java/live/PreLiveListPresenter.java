/*
 * Requests one page of an anchor's replay logs through RegionRequest's api and passes what comes
 * back to the callback. The records go to the callback on success, the code and message on a
 * failed result, and finish from onError. Each onResult first returns when the callback is null.
 */
package live;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;
import com.selveno.bdregion.entity.PreLiveItem;

/**
 * Replays of one anchor, paged.
 */
public class PreLiveListPresenter extends RegionRequest {
    public final ListCallback callback;

    public PreLiveListPresenter(Context context, LifecycleOwner owner, ListCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void loadList(String anchorId, int page, int pageSize) {
        subscribe(api().getAnchorLogs(anchorId, page, pageSize));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            List list = records(result);
            // The count is the size of this page, e.g. a page of 20 records reports 20, not a
            // total across pages.
            callback.onListLoaded(list, list.size());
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

    public interface ListCallback {
        void error(int code, String msg);
        void onListLoaded(List<PreLiveItem> list, int total);
        void finish();
    }
}
