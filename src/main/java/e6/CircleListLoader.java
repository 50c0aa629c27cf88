/*
 * Loads the elements of one page through RegionRequest and sorts the reply into onLoaded, onEmpty
 * or error. A failed request reaches only finish through onError. The type fixed in the
 * constructor is sent with every load, together with the pageId given per call.
 */
package e6;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;

/**
 * CMS elements of a region-circle page.
 */
public class CircleListLoader extends RegionRequest {
    public final Callback callback;

    public CircleListLoader(int type, Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.type = type;
        this.callback = callback;
    }

    public final int type;

    public void load(int pageId) {
        subscribe(api().getPageElements(pageId, type));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            List list = records(result);
            // A successful but empty reply goes to onEmpty instead of onLoaded with an empty list.
            if (list.isEmpty()) {
                callback.onEmpty();
            } else {
                callback.onLoaded(list);
            }
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        // On a failed request only finish is called, never error; a reply handled in onResult
        // never calls finish.
        if (callback != null) {
            callback.finish();
        }
    }

    public interface Callback {
        void onLoaded(List elements);
        void onEmpty();
        void error(int code, String msg);
        void finish();
    }
}
