/*
 * Wraps app.live2.ElementLoader and renames its callback. onLoaded, error and finish pass straight
 * through, while its onLoading is reported as onNoMore. load only forwards the page id to
 * loadPage.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

/**
 * Loads the elements of a configured page (app.live2.ElementLoader, GET facade/app/elements) and
 * hands them on; onNoMore tells that nothing came (network failure).
 */
public class ElementLoader {
    private final app.live2.ElementLoader loader;

    public ElementLoader(int type, Context context, ElementCallback callback) {
        // The context is cast to LifecycleOwner, so it must be one, such as an activity that
        // implements it; otherwise the constructor throws ClassCastException.
        loader = new app.live2.ElementLoader(type, context, (LifecycleOwner) context, new app.live2.ElementLoader.ElementLoadCallback() {
            @Override
            public void onLoaded(List list) {
                callback.onLoaded(list);
            }

            @Override
            public void onLoading() {
                callback.onNoMore();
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
        loader.loadPage(pageId);
    }

    public interface ElementCallback {
        void onLoaded(List<com.selveno.bdbase.entity.Element> list);

        void onNoMore();

        void error(int code, String msg);

        void finish();
    }
}
