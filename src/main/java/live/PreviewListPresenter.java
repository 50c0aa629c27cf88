/*
 * Loads live previews in two ways that share one callback. loadNewPreviews goes through this
 * presenter's own onResult to onNewPreviews. Each loadPastPreviews call builds its own
 * RegionRequest, whose results go to onPastPreviews and whose onError calls finish. Because the
 * handlers are separate, both lists can be requested at once without one answer being taken for
 * the other.
 */
package live;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.region.RegionRequest;

/**
 * Live previews: the upcoming ones from a date, and pages of the past ones before it.
 */
public class PreviewListPresenter extends RegionRequest {
    public final PreviewCallback callback;

    public PreviewListPresenter(Context context, LifecycleOwner owner, PreviewCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void loadNewPreviews(String anchorId, String date, String regionId, int anchorType, int timeType) {
        // Page and page size go as null here, while loadPastPreviews passes them; the other
        // arguments are passed through unchanged.
        subscribe(api().getPreviews(anchorId, null, null, regionId, date, anchorType, timeType));
    }

    public void loadPastPreviews(String anchorId, int page, int pageSize, String regionId, String date, int anchorType, int timeType) {
        new RegionRequest(context, lifecycleOwner) {
            @Override
            public void onResult(Result result) {
                if (callback == null) {
                    return;
                }
                if (ok(result)) {
                    callback.onPastPreviews(records(result));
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
        }.subscribe(api().getPreviews(anchorId, page, pageSize, regionId, date, anchorType, timeType));
    }

    /**
     * onError is not overridden for the new-preview request, so its failures without a result are
     * left to RegionRequest, and finish comes only from the past-preview request.
     */
    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            callback.onNewPreviews(records(result));
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public interface PreviewCallback {
        void error(int code, String msg);
        void finish();
        void onNewPreviews(List timetables);
        void onPastPreviews(List timetables);
    }
}
