/*
 * Requests the region list through RegionRequest's getRegions, passing the caller's type, keyword
 * and source through unchanged. It hands successful records to onLoaded, a failed result's code
 * and message to error, and onError to finish; a null callback silences all three.
 */
package loader;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;

/**
 * Regions for the anchor region picker, all (type 1) or filtered by keyword (type 0).
 */
public class AnchorLoader extends RegionRequest {
    public final Callback callback;

    public AnchorLoader(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void load(int type, String keyword, int source) {
        subscribe(api().getRegions(type, keyword, source));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            // The records are handed on as they are, with no element type checked here.
            callback.onLoaded(records(result));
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
        void onLoaded(List list);
        void error(int code, String msg);
        void finish();
    }
}
