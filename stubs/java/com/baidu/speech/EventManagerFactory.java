/* Stand-in for the Baidu speech SDK's factory (com.baidu.speech, bdasr aar not served): "asr"
 * gives an AsrEventManager. */
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        if (!"asr".equals(name)) {
            throw new IllegalArgumentException("unknown event manager " + name);
        }
        return new AsrEventManager();
    }
}
