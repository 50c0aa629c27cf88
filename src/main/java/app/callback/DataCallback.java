package app.callback;

import java.util.List;

/**
 * A request that hands back a list.
 */
public interface DataCallback<T> extends BaseCallback {
    void onSuccess(List<T> data);
}
