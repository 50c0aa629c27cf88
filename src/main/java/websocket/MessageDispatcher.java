/*
 * Fans out coded events to every registered Android Handler. Each dispatch posts the code and
 * object to each handler, to be handled on that handler's thread. There is no way to remove a
 * handler.
 */
package websocket;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageDispatcher {
    /**
     * The copy-on-write list lets dispatch iterate while another thread adds a handler.
     */
    public final List<Handler> handlers = new CopyOnWriteArrayList<>();
    public final static MessageDispatcher instance = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return instance;
    }

    public void addHandler(Handler handler) {
        this.handlers.add(handler);
    }

    public void dispatch(int what, Object obj) {
        Objects.toString(obj);

        for(Handler handler : handlers) {
            if(handler == null) {
                continue;
            }
            // Each handler gets its own Message, because a single Message cannot be queued more
            // than once.
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

}
