/* Stand-in for the Baidu speech SDK's recognizer (com.baidu.speech, bdasr aar not served). No
 * audio is recognized here: speech is fed as text with feed(), and the recognizer reports what it
 * is fed the way the SDK reports speech: asr.start -> asr.ready; fed text -> asr.partial
 * (partial_result, then final_result); with VAD "dnn" the utterance then ends by itself
 * (asr.finish, asr.exit), with "touch" it ends on asr.stop; asr.cancel -> asr.exit. */
package com.baidu.speech;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AsrEventManager implements EventManager {
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean listening;
    private boolean autoEnd;

    @Override
    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        switch (name) {
            case "asr.start":
                try {
                    autoEnd = !"touch".equals(new JSONObject(params).optString("vad"));
                } catch (JSONException e) {
                    autoEnd = true;
                }
                listening = true;
                emit("asr.ready", "{}");
                break;
            case "asr.stop":
                if (listening) {
                    end();
                }
                break;
            case "asr.cancel":
                if (listening) {
                    listening = false;
                    emit("asr.exit", "{}");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Speech said to the recognizer while it listens; ignored otherwise.
     */
    public void feed(String text) {
        if (!listening) {
            return;
        }
        emit("asr.partial", result("partial_result", text));
        emit("asr.partial", result("final_result", text));
        if (autoEnd) {
            end();
        }
    }

    private void end() {
        listening = false;
        emit("asr.finish", "{\"error\":0}");
        emit("asr.exit", "{}");
    }

    private String result(String type, String text) {
        try {
            return new JSONObject().put("result_type", type).put("best_result", text)
                    .put("results_recognition", new org.json.JSONArray().put(text)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void emit(String name, String params) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(name, params, null, 0, 0);
        }
    }
}
