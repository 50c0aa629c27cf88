/*
 * Adapts WebSocketClient.Callback events for an OperationLiveActivity. Each text message goes,
 * with the stored activity and user, to the activity's static handleSocketMessage. Open, close and
 * error events pass this instance to CallbackHelper's clearCallback, addCallback and
 * removeCallback.
 */
package live.ui;

import app.live.net.CallbackHelper;
import app.live.net.WebSocketClient;

import com.selveno.bdconnector.entity.User;
import com.selveno.bdlive.activity.OperationLiveActivity;

public final class LiveActivityCallback implements WebSocketClient.Callback {

    public final OperationLiveActivity activity;

    public final User user;

    public LiveActivityCallback(OperationLiveActivity activity, User user) {

        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onMessage2(String text) {

        OperationLiveActivity.handleSocketMessage(activity, user, text);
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
