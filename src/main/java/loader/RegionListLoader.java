/*
 * Requests the region list through the RegionRequest api and delivers it to a Callback. Results
 * that pass ok are unwrapped with records and sent to onSuccess, others go to error, and a request
 * failure goes to finish.
 */
package loader;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;
import com.selveno.bdregion.entity.RegionItem;

/**
 * Region tree (regions with their sub-regions).
 */
public class RegionListLoader extends RegionRequest {
    public final Callback callback;

    public RegionListLoader(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void request(int type, String keyword, int source) {
        // type, keyword and source are passed unchanged to getRegions.
        subscribe(api().getRegions(type, keyword, source));
    }

    @Override
    public void onResult(Result result) {
        // A null callback is allowed; results and failures are then dropped with no effect.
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
        if (callback != null) {
            callback.finish();
        }
    }

    public interface Callback {
        void onSuccess(List<RegionItem> list);
        void error(int code, String msg);
        void finish();
    }
}
