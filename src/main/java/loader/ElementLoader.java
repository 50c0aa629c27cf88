/*
 * Wraps app.live2.ElementLoader: loadElements asks it for a page, and its callbacks are forwarded
 * to this Callback. onLoaded becomes onElementsLoaded, onLoading becomes onNoData, and error and
 * finish pass straight through.
 */
package loader;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

/**
 * Loads the elements of a configured page (app.live2.ElementLoader, GET facade/app/elements) and
 * hands them on; onNoData tells that nothing came (network failure).
 */
public class ElementLoader {
    private final app.live2.ElementLoader loader;

    public ElementLoader(int type, Context context, Callback callback) {
        // The context must be a LifecycleOwner, since it is cast here, or construction throws
        // ClassCastException.
        loader = new app.live2.ElementLoader(type, context, (LifecycleOwner) context, new app.live2.ElementLoader.ElementLoadCallback() {
            @Override
            public void onLoaded(List list) {
                callback.onElementsLoaded(list);
            }

            @Override
            public void onLoading() {
                // Whatever the wrapped loader signals through onLoading reaches the caller as
                // onNoData.
                callback.onNoData();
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

    public void loadElements(int pageId) {
        loader.loadPage(pageId);
    }

    public interface Callback {
        void onElementsLoaded(List<Object> list);

        void onNoData();

        void error(int code, String msg);

        void finish();
    }
}
