/*
 * Fetches one page of an anchor's replay logs with getAnchorLogs, the same call
 * PreLiveListPresenter makes. It hands the records to onLoaded, a failed result to error and
 * onError to finish; nothing is reported when no callback was given.
 */
package live;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;
import com.selveno.bdregion.entity.PreLiveItem;

/**
 * An anchor's replay records, paged.
 */
public class PreLiveLoader extends RegionRequest {
    public final LoadCallback callback;

    public PreLiveLoader(Context context, LifecycleOwner owner, LoadCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void load(String anchorId, int page, int pageSize) {
        subscribe(api().getAnchorLogs(anchorId, page, pageSize));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            List list = records(result);
            // count is the number of records in this page, so a last page of 7 gives 7, not a
            // total over all pages.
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

    public interface LoadCallback {
        void onLoaded(List<PreLiveItem> lives, int count);
        void error(int code, String msg);
        void finish();
    }
}
