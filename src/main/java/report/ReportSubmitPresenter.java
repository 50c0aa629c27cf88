/*
 * Sends a content report through ReportApi with RxPresenter's subscribe and turns the answer into
 * CertCallback calls: onSuccess for code 200, error with the code and message otherwise, and
 * finish on a failed request. With a null callback, every answer does nothing.
 */
package report;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdreport.entity.SendReportParam;
import com.selveno.bdreport.net.ReportApi;

import app.callback.CertCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

/**
 * Posts a content report; success, the server's refusal and the end go to the callback.
 */
public class ReportSubmitPresenter extends RxPresenter {
    private final CertCallback callback;

    public ReportSubmitPresenter(Activity activity, CertCallback callback) {
        // An activity that is not a LifecycleOwner passes null as the owner to RxPresenter.
        super(activity, activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null);
        this.callback = callback;
    }

    @Override
    public void onError() {
        // Only the failure path calls finish; onResult below ends in onSuccess or error and never
        // calls finish.
        if (callback != null) callback.finish();
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) return;
        // Only code 200 counts as success, so any other code, for example 500, goes to error with
        // the server's message.
        if (result.getCode() == 200) {
            callback.onSuccess();
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public void submitReport(SendReportParam param) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ReportApi.class).submitReport(param));
    }
}
