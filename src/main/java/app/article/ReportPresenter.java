/*
 * Follows or unfollows a reporter and tells a ReportView2 the outcome. report rejects a call while
 * busy, then records the reporter id and whether the call is a cancel. It sends
 * deleteFollowReporter or saveFollowReporter through a Retrofit built with
 * createRetrofitWithLog(false, false). onResult reads the stored fields to call onReport with the
 * id and !cancelling, so a 200 after a follow reports true and a 200 after an unfollow reports
 * false.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.BaseCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ChannelApi;
import toast.ToastUtil;

import com.selveno.bdarticles.entity.SavaParam;
import com.selveno.bdconnector.entity.Result;

public class ReportPresenter extends RxPresenter {
    public final ReportView2 view;
    // Set while a request is running, cleared when it finishes.
    public boolean busy = false;
    public String reporterId;
    public boolean cancelling;

    public ReportPresenter(Context context, LifecycleOwner owner, ReportView2 view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {
        if (this.view != null) this.view.finish();
        // Clearing busy here lets report accept a new call after a failed request.
        busy = false;
    }

    @Override
    public void onResult(Result result) {
        // reporterId and cancelling come from the fields, not the response. They stay matched to
        // the open request because report rejects new calls while busy.
        if (result.getCode() == 200) {
            if (this.view != null) view.onReport(reporterId, !cancelling);
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    public void report(String userId, boolean cancel) {
        // A second call while busy only shows a toast and returns, with no view callback.
        if (busy) {
            ToastUtil.show("请勿频繁操作");
            return;
        }
        busy = true;
        reporterId = userId;
        cancelling = cancel;
        if (cancel) {
            subscribe(RetrofitFactory.get(context).createRetrofitWithLog(false, false).create(ChannelApi.class).deleteFollowReporter(userId));
        } else {
            SavaParam params = new SavaParam();
            // The reporter id is the only value set on the save params.
            params.setReporterId(userId);
            subscribe(RetrofitFactory.get(context).createRetrofitWithLog(false, false).create(ChannelApi.class).saveFollowReporter(params));
        }

    }

    public interface ReportView2 extends BaseCallback {
        void onReport(String userId, boolean report);
    }
}
