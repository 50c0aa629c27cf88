/*
 * Asks the region API for num regions near lat and lng. When ok(result) holds, records(result)
 * goes to onLoaded; otherwise the code and message go to error. Both helpers and the api() service
 * come from RegionRequest, and a null callback drops the answer.
 */
package api;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;
import com.selveno.bdregioncircle.entity.ThemeArtItem;

/**
 * Nearby regions with their latest circle videos.
 */
public class LiveApi extends RegionRequest {
    public final LiveCallback callback;

    public LiveApi(Context context, LifecycleOwner owner, LiveCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void fetchNearby(int num, double lat, double lng) {
        subscribe(api().getNearby(num, lat, lng));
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

    public interface LiveCallback {
        void onLoaded(List<ThemeArtItem> list);
        void error(int code, String msg);
    }
}
