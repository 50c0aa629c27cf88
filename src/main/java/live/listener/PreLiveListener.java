/*
 * Callbacks for an error message, a chosen PreLiveItem and a changed URL.
 */
package live.listener;

import com.selveno.bdregion.entity.PreLiveItem;

public interface PreLiveListener {
    void onError(String error);

    void onItemSelected(PreLiveItem item);

    void onUrlChanged(String url);
}
