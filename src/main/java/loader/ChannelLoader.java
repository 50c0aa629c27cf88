/*
 * Wraps app.live2.ElementLoader for channel pages: load tells the listener onStart and then asks
 * for the page. The wrapped loader's results, errors and finish are forwarded one to one, while
 * its onLoading is ignored.
 */
package loader;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

/**
 * Loads the elements of a configured page (app.live2.ElementLoader, GET facade/app/elements) and
 * hands them on; onStart tells that a load begins.
 */
public class ChannelLoader {
    private final app.live2.ElementLoader loader;
    private final ChannelListener callback;

    public ChannelLoader(int type, Context context, ChannelListener callback) {
        this.callback = callback;
        // The context is cast to LifecycleOwner, so it must be one, such as an androidx activity,
        // or construction throws ClassCastException.
        loader = new app.live2.ElementLoader(type, context, (LifecycleOwner) context, new app.live2.ElementLoader.ElementLoadCallback() {
            @Override
            public void onLoaded(List list) {
                callback.onChannelsLoaded(list);
            }

            @Override
            public void onLoading() {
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

    public void load(int pageId) {
        // onStart runs before the request is sent, so the listener can show progress first.
        callback.onStart();
        loader.loadPage(pageId);
    }

    public interface ChannelListener {
        void onChannelsLoaded(List list);

        void onStart();

        void error(int code, String msg);

        void finish();
    }
}
