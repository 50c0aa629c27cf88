/*
 * Runs one search page through RegionRequest's search with page, size, text and type. It reports
 * the records and their count to onSuccess, a failed result to error and onError to finish.
 */
package loader;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;

/**
 * Global search (type 0: region-circle videos); hits come back as CircleSearchItem.
 */
public class DataLoader extends RegionRequest {
    public final Callback callback;

    public DataLoader(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public int type;

    public void load(int page, int pageSize, String text, int type) {
        // Stored before the request so the callback can read which type the results belong to; a
        // later load overwrites it.
        this.type = type;
        subscribe(api().search(page, pageSize, text, type));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            List list = records(result);
            // listSize is the size of this page, e.g. 12 hits gives 12.
            callback.onSuccess(list, list.size());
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
        void onSuccess(List list, int listSize);
        void error(int code, String msg);
        void finish();
    }
}
