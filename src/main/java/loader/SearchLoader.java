/*
 * Runs a global search through the RegionRequest api and returns the records together with the
 * searched type. search stores the type in a field before subscribing, and onResult reads it back,
 * so the reported type is the one from the latest search call.
 */
package loader;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;

/**
 * Global search (type 3: users, 4: replays, ...); the answer reports the searched type.
 */
public class SearchLoader extends RegionRequest {
    public final SearchCallback callback;

    public SearchLoader(Context context, LifecycleOwner owner, SearchCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    /**
     * Holds the type of the most recent search call; onResult reports this value, not a type read
     * from the response.
     */
    public int type;

    public void search(int page, int pageSize, String text, int type) {
        this.type = type;
        subscribe(api().search(page, pageSize, text, type));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            // records unwraps the list from a result that passed ok.
            callback.onResult(records(result), type);
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        // Request failures end in finish only when a callback is set.
        if (callback != null) {
            callback.finish();
        }
    }

    public interface SearchCallback {
        void onResult(List list, int type);
        void error(int code, String msg);
        void finish();
    }
}
