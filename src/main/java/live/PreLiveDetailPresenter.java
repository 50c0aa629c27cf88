/*
 * Sends addLookNum for one replay id through RegionRequest's api and subscribe, then reports the
 * result. When ok(result) holds, its data, cast to PreLiveItem, goes to onDetailLoaded; otherwise
 * the code and message go to error. onError is not overridden here, so failures without a result
 * are left to RegionRequest.
 */
package live;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import com.selveno.bdregion.entity.PreLiveItem;

/**
 * Replay detail: counts one more look at a replay and reports the updated replay.
 */
public class PreLiveDetailPresenter extends RegionRequest {
    public final DetailCallback callback;

    public PreLiveDetailPresenter(Context context, LifecycleOwner owner, DetailCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void addLookNum(String id) {
        subscribe(api().addLookNum(id));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            callback.onDetailLoaded((PreLiveItem) result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public interface DetailCallback {
        void error(int code, String msg);
        void onDetailLoaded(PreLiveItem item);
    }
}
