/*
 * Changes the review status of one region-circle video with changeStatus and, when the result
 * passes ok, reports the id and new status back. Both values are kept in fields set by
 * changeStatus and read in onResult, so the report reflects the latest call.
 */
package presenter;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;

/**
 * Changes the review status of a region-circle video.
 */
public class StatusPresenter extends RegionRequest {
    public final Listener callback;

    public StatusPresenter(Context context, LifecycleOwner owner, Listener callback) {
        super(context, owner);
        this.callback = callback;
    }

    /**
     * Values from the latest changeStatus call; onStatusChanged receives them as they were set.
     */
    public String id;
    public int status;

    public void changeStatus(String id, String divcol, int status) {
        this.id = id;
        this.status = status;
        subscribe(api().changeStatus(id, divcol, status));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            // A null callback drops the result.
            return;
        }
        if (ok(result)) {
            callback.onStatusChanged(id, status);
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public interface Listener {
        void onStatusChanged(String id, int newStatus);
        void error(int code, String msg);
    }
}
