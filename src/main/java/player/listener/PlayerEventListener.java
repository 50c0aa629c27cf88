/*
 * Callbacks for playback start, stop and state changes, each given a BaseRecord.
 */
package player.listener;

import model.BaseModel;
import model.BaseRecord;

/**
 * 播放事件监听
 */
public interface PlayerEventListener {
    void onStateChanged(BaseRecord playRecord, BaseModel newModel);
    void onStart(BaseRecord recordDetail);
    void onStop(BaseRecord recordDetail);
}
