/*
 * Loads one region-circle video with getVideo(id, divcol) and hands it to the Listener as a
 * CircleItem, or hands the code and message to error when ok fails.
 */
package presenter;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import com.selveno.bdregion.entity.circle.CircleItem;

/**
 * One region-circle video by id and divcol.
 */
public class DetailPresenter extends RegionRequest {
    public final Listener callback;

    public DetailPresenter(Context context, LifecycleOwner owner, Listener callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void loadDetail(String id, String divcol) {
        subscribe(api().getVideo(id, divcol));
    }

    @Override
    public void onResult(Result result) {
        // A null callback drops the result.
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            // The data is cast to CircleItem without a null check, so a null data field reaches
            // onLoaded as a null item.
            callback.onLoaded((CircleItem) result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public interface Listener {
        void onLoaded(CircleItem item);
        void error(int code, String msg);
    }
}
