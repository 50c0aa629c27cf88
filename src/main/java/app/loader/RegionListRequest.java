/*
 * Requests the recommended regions, with no paging, and routes the answer to RegionListCallback. A
 * result that ok accepts sends its records to onSuccess, and any other result sends error with its
 * code and message.
 */
package app.loader;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;

/**
 * Recommended regions with the user's follow state.
 */
public class RegionListRequest extends RegionRequest {
    public final RegionListCallback callback;

    public RegionListRequest(Context context, LifecycleOwner owner, RegionListCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void load() {
        subscribe(api().getCommendRegions());
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            callback.onSuccess(records(result));
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        // A failure that arrives without a Result reaches the callback only as finish, never as
        // error.
        if (callback != null) {
            callback.finish();
        }
    }

    public interface RegionListCallback {
        void onSuccess(List regions);
        void error(int code, String msg);
        void finish();
    }
}
