/*
 * Every load variant calls the same seven-argument getVideos with only its own filter slots filled
 * and the rest null, then goes through request. request stores page and pageSize on the instance
 * before subscribing. onResult answers with the records, that stored page and a total. Because the
 * page lives in a field, overlapping requests on one loader all report the latest page.
 */
package e6;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;
import data.RemoteStreamState;
import io.reactivex.rxjava3.core.Observable;

/**
 * Region-circle video lists: of a circle by review status, all, of a type, of a user, or by feed filter. The answer reports the requested page and the total of the list.
 */
public class ListLoader extends RegionRequest {
    public final ListCallback callback;

    public ListLoader(ListCallback callback, LifecycleOwner owner, Context context) {
        super(context, owner);
        this.callback = callback;
    }

    public int page;
    public int pageSize;

    public void load(int page, int pageSize, String circleId, int status) {
        // Argument order is page, pageSize, circleId, status, typeId, userId, filter.
        request(page, pageSize, api().getVideos(page, pageSize, circleId, status, null, null, null));
    }

    public void loadAll(int page, int pageSize) {
        request(page, pageSize, api().getVideos(page, pageSize, null, null, null, null, null));
    }

    public void loadByType(int page, int pageSize, String typeId) {
        request(page, pageSize, api().getVideos(page, pageSize, null, null, typeId, null, null));
    }

    /**
     * Unlike the other variants, the user id comes before the paging arguments.
     */
    public void loadByUser(String userId, int page, int pageSize) {
        request(page, pageSize, api().getVideos(page, pageSize, null, null, null, userId, null));
    }

    public void load(int page, int pageSize, RemoteStreamState.FilterType filterType) {
        // Only FOLLOW sends "follow"; ALL, REFRESH and SCROLL send no filter and so ask for the
        // same list.
        String filter = filterType == RemoteStreamState.FilterType.FOLLOW ? "follow" : null;
        request(page, pageSize, api().getVideos(page, pageSize, null, null, null, null, filter));
    }

    public void request(int page, int pageSize, Observable observable) {
        // Stored because onResult reports this page instead of reading it from the reply.
        this.page = page;
        this.pageSize = pageSize;
        subscribe(observable);
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            Object data = result.getData();
            List list = records(result);
            // The total comes from a PageItem reply; for any other data it falls back to the
            // record count, e.g. 7 records give a total of 7.
            callback.onLoaded(list, page, data instanceof PageItem ? ((PageItem) data).getTotal() : list.size());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        // A failed request reaches only finish, not error.
        if (callback != null) {
            callback.finish();
        }
    }

    public interface ListCallback {
        void onLoaded(List list, int page, int total);
        void error(int code, String msg);
        void finish();
    }
}
