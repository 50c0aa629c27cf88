/*
 * Saves a live preview through savePreview. create sends a room id with no preview id, update
 * sends the preview id with no room id, and the outcome goes to onSuccess or error.
 */
package loader;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;

/**
 * Creates or updates a live preview (title and start time "yyyy-MM-dd HH:mm:ss").
 */
public class SaveRequest extends RegionRequest {
    public final Callback callback;

    public SaveRequest(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void create(String roomId, String title, String time) {
        // The id slot is null and roomId fills the second slot; update fills the slots the other
        // way round.
        subscribe(api().savePreview(null, roomId, title, time));
    }

    public void update(String id, String title, String time) {
        subscribe(api().savePreview(id, null, title, time));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        // Only results that pass ok reach onSuccess; with a null callback the result is ignored.
        if (ok(result)) {
            callback.onSuccess();
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public interface Callback {
        void onSuccess();
        void error(int code, String msg);
    }
}
