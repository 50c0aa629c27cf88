/*
 * Adapts app.live2.ElementLoader to a FilterCallback: the constructor wires each ElementLoader
 * event to a FilterCallback method, and load starts a page request. The context must also be a
 * LifecycleOwner, because the constructor casts it; any other Context throws ClassCastException.
 */
package loader;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

/**
 * Loads the elements of a configured page (app.live2.ElementLoader, GET facade/app/elements) and
 * hands them on; onFiltersEmpty tells that nothing came (network failure).
 */
public class FilterLoader {
    private final app.live2.ElementLoader loader;

    public FilterLoader(int type, Context context, FilterCallback callback) {
        loader = new app.live2.ElementLoader(type, context, (LifecycleOwner) context, new app.live2.ElementLoader.ElementLoadCallback() {
            @Override
            public void onLoaded(List list) {
                callback.onFiltersLoaded(list);
            }

            @Override
            public void onLoading() {
                // ElementLoader's onLoading event is passed on as onFiltersEmpty.
                callback.onFiltersEmpty();
            }

            @Override
            public void error(int code, String msg) {
                callback.error(code, msg);
            }

            @Override
            public void finish() {
                callback.finish();
            }
        });
    }

    public void load(String channelKey) {
        // channelKey must be decimal integer text; e.g. "12" loads page 12, while non-numeric text
        // throws NumberFormatException.
        loader.loadPage(Integer.parseInt(channelKey));
    }

    public interface FilterCallback {
        void onFiltersLoaded(List list);

        void onFiltersEmpty();

        void error(int code, String msg);

        void finish();
    }
}
