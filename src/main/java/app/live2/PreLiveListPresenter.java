/*
 * Requests one page of recommended anchors and routes the answer to Callback. A result that ok
 * accepts sends its records and code to onLoaded, any other result sends error, and onError calls
 * finish.
 */
package app.live2;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;

/**
 * Recommended replay rooms, paged; the answer carries the result code.
 */
public class PreLiveListPresenter extends RegionRequest {
    public final Callback callback;

    public PreLiveListPresenter(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void load(int page, int pageSize) {
        // page and pageSize go to getCommendAnchors as given, with no range check here.
        subscribe(api().getCommendAnchors(page, pageSize));
    }

    @Override
    public void onResult(Result result) {
        // With no callback the result is dropped.
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            callback.onLoaded(records(result), result.getCode());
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

    public interface Callback {
        void onLoaded(List data, int code);
        void error(int code, String msg);
        void finish();
    }
}
