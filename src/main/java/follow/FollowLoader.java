/*
 * Follows a region through RegionRequest: follow remembers the id and subscribes, and onResult
 * reports that id through onFollowed on success, or the server's code and message through error.
 * With a null callback, replies are ignored.
 */
package follow;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;

/**
 * Follows a region; success reports its id.
 */
public class FollowLoader extends RegionRequest {
    public final FollowCallback callback;

    public FollowLoader(Context context, LifecycleOwner owner, FollowCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public String id;

    public void follow(String id) {
        // Stored so onResult can hand it back; a second follow before the first reply overwrites
        // it.
        this.id = id;
        subscribe(api().followRegion(id));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            callback.onFollowed(id);
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public interface FollowCallback {
        void onFollowed(String id);
        void error(int code, String msg);
    }
}
