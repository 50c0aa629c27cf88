package app.callback;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;

/**
 * A request that hands back one value.
 */
public interface RequestCallback<T> extends BaseCallback {
    void success(T data) throws UnsupportedEncodingException, JSONException;
}
