/*
 * Each public loader maps to one getThemes call with its own listType and null for the filters it
 * does not use. load stores the page number in requestPage before subscribing. onResult hands that
 * number back with the records, so the caller can tell a first page from a later one.
 */
package request;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

/**
 * Pages of circle posts: of one circle, of followed users, recommended, of a topic (invitation),
 * or of one circle filtered by post types ("0,1" pictures and text, "2" videos). The answer
 * reports the page it was asked for.
 */
public class ThemeListLoader extends CircleRequest {
    public final Callback callback;
    /**
     * Overwritten by each load, so it always names the most recent request.
     */
    public int requestPage;

    public ThemeListLoader(Context context, Callback callback) {
        super(context, context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
        this.callback = callback;
    }

    public void loadCircleThemes(int page, int pageSize, String circleId) {
        load(page, pageSize, circleId, null, "circle");
    }

    public void loadFollowThemes(int page, int pageSize) {
        load(page, pageSize, null, null, "follow");
    }

    public void loadRecommendThemes(int page, int pageSize) {
        load(page, pageSize, null, null, "recommend");
    }

    public void loadInvitationThemes(String circleId, int page, int pageSize) {
        load(page, pageSize, circleId, null, "invitation");
    }

    /**
     * Same list as loadCircleThemes plus a types filter, for example "2" for videos only.
     */
    public void loadThemesByType(int page, int pageSize, String circleId, String types) {
        load(page, pageSize, circleId, types, "circle");
    }

    private void load(int page, int pageSize, String circleId, String types, String listType) {
        requestPage = page;
        subscribe(circleApi().getThemes(page, pageSize, circleId, types, listType));
    }

    @Override
    public void onResult(Result result) {
        if (ok(result)) {
            // With page 3 requested, onThemesLoaded gets the records of this result and 3.
            callback.onThemesLoaded(records(result), requestPage);
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        // finish follows only the failure path; loaded and error answers do not call it.
        callback.finish();
    }

    public interface Callback {
        void error(int code, String message);

        void finish();

        void onThemesLoaded(List data, int requestPage);
    }
}
