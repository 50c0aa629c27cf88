/*
 * Defines the playback contract shared by the media players, plus two pieces of state that
 * implementations read when preparing: request headers and a data source of any type, which each
 * subclass converts itself. setReffer and setAlwaysMute do nothing here, so an implementation that
 * has no use for them needs no override.
 */
package app.media;

import android.view.Surface;

import java.util.Map;

public abstract class BasePlayer {

    /**
     * Raw type here; callers reach it typed through getHeaders and setHeaders.
     */
    public Map headers;
    public Object dataSource;

    public abstract void setSurface(Surface surface);

    public abstract void prepare();

    public abstract void pause();

    public abstract void start();

    public abstract void seekTo(long timeInMs);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract boolean isPlaying();

    public void setReffer(String referer) {

    }

    public abstract void stop(boolean isUpdate);

    public void setAlwaysMute(boolean alwaysMute) {

    }

    public abstract void setPlaybackSpeed(float speed);

    public abstract void setLooping(boolean looping);

    public abstract void setMuted(boolean muted);

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Object getDataSource() {
        return dataSource;
    }

    public void setDataSource(Object dataSource) {
        this.dataSource = dataSource;
    }
}
