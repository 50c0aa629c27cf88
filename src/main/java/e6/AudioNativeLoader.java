/*
 * Deletes one video through RegionRequest: delete remembers the id and subscribes, and onResult,
 * which the base class calls with the reply, reports that remembered id on success or the server's
 * code and message otherwise. With a null callback, results are dropped.
 */
package e6;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;

/**
 * Deletes one region-circle video; success reports its id.
 */
public class AudioNativeLoader extends RegionRequest {
    public final Callback callback;

    public AudioNativeLoader(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public String id;

    public void delete(String id, String divcol) {
        // The id is stored before subscribing so that onResult can report it; a second delete
        // before the first reply overwrites it.
        this.id = id;
        subscribe(api().deleteVideo(id, divcol));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            callback.onSuccess(id);
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public interface Callback {
        void onSuccess(String id);
        void error(int code, String msg);
    }
}
