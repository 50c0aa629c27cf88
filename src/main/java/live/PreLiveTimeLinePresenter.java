/*
 * Drives the replay timeline with two kinds of request. loadGroups goes through this presenter's
 * own onResult and becomes onGroupsLoaded. Each loadLogs call builds a separate RegionRequest
 * whose handler becomes onLogsLoaded with the position it was asked for. Both share the callback
 * and lifecycle owner, and in this class only the group request maps onError to finish.
 */
package live;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregionlive.entity.LogTimeGroup;

import java.util.List;

import app.region.RegionRequest;

/**
 * Replay timeline: pages of day groups, and more logs of one day for the group at a position.
 */
public class PreLiveTimeLinePresenter extends RegionRequest {
    public final TimeLineCallback callback;

    public PreLiveTimeLinePresenter(Context context, LifecycleOwner owner, TimeLineCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void loadGroups(int page, int pageSize) {
        subscribe(api().getTimeGroups(page, pageSize));
    }

    public void loadLogs(int page, int pageSize, String startTime, int position) {
        // A separate request keeps the day's logs out of the outer onResult, which would report
        // them as groups, and lets several days load at once.
        new RegionRequest(context, lifecycleOwner) {
            @Override
            public void onResult(Result result) {
                if (callback == null) {
                    return;
                }
                if (ok(result)) {
                    // position is captured from the call, so the logs go back to the row that
                    // asked, e.g. loadLogs(2, 20, day, 5) answers with position 5.
                    callback.onLogsLoaded(records(result), position);
                } else {
                    callback.error(result.getCode(), result.getMsg());
                }
            }
        }.subscribe(api().getDayLogs(page, pageSize, startTime));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            callback.onGroupsLoaded(records(result));
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    public interface TimeLineCallback {
        void error(int code, String msg);
        void finish();
        void onGroupsLoaded(List<LogTimeGroup> list);
        void onLogsLoaded(List list, int position);
    }
}
