/*
 * Serves two requests from one onResult: loadSubject fetches a live subject and loadSubjectLives a
 * page of its lives. The type of the result data, not the order of calls, decides which callback
 * runs. A LiveSubject goes to onSubjectLoaded, any other successful data is read as records for
 * onLoaded, and onError becomes finish.
 */
package livepresenter;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import com.selveno.bdconnector.entity.Result;
import app.region.RegionRequest;
import java.util.List;
import com.selveno.bdregionlive.entity.LiveSubject;

/**
 * A live subject and its lives.
 */
public class SubjectPresenter extends RegionRequest {
    public final SubjectCallback callback;

    public SubjectPresenter(Context context, LifecycleOwner owner, SubjectCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    /**
     * Set true by loadSubject and false by loadSubjectLives, so it tells which of the two was
     * requested last.
     */
    public boolean subject;

    public void loadSubject(String id) {
        subject = true;
        subscribe(api().getSubject(id));
    }

    public void loadSubjectLives(String id, int page, int pageSize) {
        subject = false;
        subscribe(api().getSubjectLives(id, page, pageSize));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (ok(result)) {
            if (result.getData() instanceof LiveSubject) {
                callback.onSubjectLoaded((LiveSubject) result.getData());
            } else {
                callback.onLoaded(records(result));
            }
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

    public interface SubjectCallback {
        void onLoaded(List list);
        void onSubjectLoaded(LiveSubject subject);
        void error(int code, String msg);
        void finish();
    }
}
