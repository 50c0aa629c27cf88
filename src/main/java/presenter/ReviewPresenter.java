/*
 * Submits a review decision for a region-circle video as a map body and reports which video was
 * reviewed and whether it passed. submitReview stores id and the pass flag before subscribing, and
 * onResult reads them, so the reported values belong to the latest submission.
 */
package presenter;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes or rejects a region-circle video in review, with the chosen categories.
 */
public class ReviewPresenter extends RegionRequest {
    public final Listener callback;

    public ReviewPresenter(Context context, LifecycleOwner owner, Listener callback) {
        super(context, owner);
        this.callback = callback;
    }

    public String id;
    public boolean pass;

    public void submitReview(String id, String divcol, int status, List types) {
        this.id = id;
        // Only status 1 counts as a pass; e.g. status 2 reports pass as false.
        this.pass = status == 1;
        // The body keys are id, divcol, status and types, and the types list is put in as given.
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("divcol", divcol);
        body.put("status", status);
        body.put("types", types);
        subscribe(api().review(body));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            // The id and pass flag come from the fields, not from the response.
            callback.onReviewed(pass, id);
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public interface Listener {
        void onReviewed(boolean pass, String id);
        void error(int code, String msg);
    }
}
