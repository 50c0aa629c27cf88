/*
 * Fetches the category tabs through RegionRequest's api. On a successful reply, its records go to
 * onLoaded, an empty list included; any other reply passes the server's code and message to error.
 * With no onError override, a failed request is left to RegionRequest's default handling.
 */
package e6;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;
import com.selveno.bdregion.entity.circle.CircleType;

/**
 * Region-circle categories (tabs).
 */
public class CircleTypeLoader extends RegionRequest {
    public final Callback callback;

    public CircleTypeLoader(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void load() {
        subscribe(api().getTypes());
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            callback.onLoaded(records(result));
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public interface Callback {
        void onLoaded(List<CircleType> types);
        void error(int code, String msg);
    }
}
