/*
 * Loads a page's elements, filtered by the type fixed at construction, and sorts the answer into
 * error, empty or loaded callbacks. finish comes only from onError.
 */
package request;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

/**
 * The configured elements of a page, of the element type given at construction.
 */
public class ElementLoader extends CircleRequest {
    public final int type;
    public final Callback callback;

    public ElementLoader(int type, Context context, Callback callback) {
        super(context, context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
        this.type = type;
        this.callback = callback;
    }

    public void load(int pageId) {
        // pageId and type are boxed to non-null Integers, so both always go in the query.
        subscribe(circleApi().getPageElements(pageId, type));
    }

    @Override
    public void onResult(Result result) {
        if (!ok(result)) {
            callback.error(result.getCode(), result.getMsg());
            return;
        }
        // Emptiness is judged on the list records returns, not on result.getData().
        List elements = records(result);
        // An empty list calls onLoadEmpty; a list of three elements calls onElementsLoaded with
        // all three.
        if (elements.isEmpty()) {
            callback.onLoadEmpty();
        } else {
            callback.onElementsLoaded(elements);
        }
    }

    @Override
    public void onError() {
        callback.finish();
    }

    public interface Callback {
        void error(int code, String message);

        void finish();

        void onLoadEmpty();

        void onElementsLoaded(List modules);
    }
}
