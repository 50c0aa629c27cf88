/*
 * Adapts WebSocketClient.Callback events for a LivePlayActivity. Each text message goes, with the
 * stored activity, to its static handleSocketMessage. Open, close and error events hand this
 * instance to CallbackHelper's clearCallback, addCallback and removeCallback.
 */
package live.ui;

import app.live.net.CallbackHelper;
import app.live.net.WebSocketClient;

import com.selveno.bdlive.activity.LivePlayActivity;

public final class LivePlayCallback implements WebSocketClient.Callback {

    public final LivePlayActivity activity;

    public LivePlayCallback(LivePlayActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onMessage2(String text) {

        LivePlayActivity.handleSocketMessage(activity, text);
    }

    @Override
    public void onOpen2() {

        CallbackHelper.clearCallback(this);
    }

    @Override
    public void onClose() {

        CallbackHelper.addCallback(this);
    }

    @Override
    public void onError() {

        CallbackHelper.removeCallback(this);
    }
}
