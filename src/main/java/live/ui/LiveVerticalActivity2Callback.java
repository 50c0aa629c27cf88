/*
 * Routes WebSocketClient.Callback events for an OperationLiveVerticalActivity2. Each text message
 * is forwarded, with the held activity, to that class's static handleSocketMessage. Open, close
 * and error events pass this same instance to CallbackHelper's clearCallback, addCallback and
 * removeCallback.
 */
package live.ui;

import app.live.net.CallbackHelper;
import app.live.net.WebSocketClient;

import com.selveno.bdlive.activity.OperationLiveVerticalActivity2;

public final class LiveVerticalActivity2Callback implements WebSocketClient.Callback {

    public final OperationLiveVerticalActivity2 activity;

    public LiveVerticalActivity2Callback(OperationLiveVerticalActivity2 activity) {

        this.activity = activity;
    }

    @Override
    public final void onMessage2(String text) {

        OperationLiveVerticalActivity2.handleSocketMessage(activity,text);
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
