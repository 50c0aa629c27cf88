// Stand-in for the live-push module's co-host pusher (a wrapper over the Aliyun caster/push SDK,
// not in the repository). It keeps no connection: it reports the push state each request asks for.
package pusher;

import android.content.Context;

import com.selveno.bdlivepush.caster.entity.ChangeCasterSceneConfigParam;
import com.selveno.bdlivepush.caster.entity.MultiPushStartParam;

public class Pusher {

    public interface PusherListener {
        void onReady();

        void onPushState(String url, boolean started);

        void error(int code, String msg);
    }

    private final PusherListener listener;

    public Pusher(Context context, PusherListener listener) {
        this.listener = listener;
        listener.onReady();
    }

    public void startMultiPush(MultiPushStartParam param) {
        listener.onPushState(null, param.getType() != null && param.getType() == 1);
    }

    public void changeSceneConfig(ChangeCasterSceneConfigParam param) {
    }
}
