/*
 * Loads a page of region-circle videos either for a region and review status or for one user,
 * through one getVideos call with the unused filters passed as null. Each load stores its page
 * number in a field, and onResult returns that number with the records, so the pager knows where
 * the page belongs.
 */
package presenter;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;

/**
 * Region-circle videos of a region (by review status) or of a user, for paging the detail pager.
 */
public class ListPresenter extends RegionRequest {
    public final Listener callback;

    public ListPresenter(Listener callback, LifecycleOwner owner, Context context) {
        super(context, owner);
        this.callback = callback;
    }

    /**
     * Page number of the most recent load call; answers are tagged with it, not with a value from
     * the response.
     */
    public int page;

    public void loadRegion(int page, int pageSize, String regionId, int status) {
        this.page = page;
        // Region id and status fill their slots, and the other three filter slots are null.
        subscribe(api().getVideos(page, pageSize, regionId, status, null, null, null));
    }

    public void loadUser(String userId, int page, int pageSize) {
        this.page = page;
        // Only the user id filter is set, and the region and status slots are null.
        subscribe(api().getVideos(page, pageSize, null, null, null, userId, null));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            List list = records(result);
            // The third argument is the record count of this page, e.g. 10 for a page of 10
            // records.
            callback.onListLoaded(list, page, list.size());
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
        void onListLoaded(List list, int page, int total);
        void error(int code, String msg);
        void finish();
    }
}
