/*
 * Loads one program result page for a tab and date and passes it to a RequestCallback. A 200 with
 * data is cast to ProgramDateResult for success, other codes or null data go to error, and onError
 * calls finish. The checked exceptions on onResult must also be declared by RxPresenter.onResult,
 * since an override cannot add them.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.RequestCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

import com.selveno.bdarticles.entity.ProgramDateResult;
import com.selveno.bdconnector.entity.Result;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ProgramResultPresenter extends RxPresenter {
    public final RequestCallback view;

    public ProgramResultPresenter(Context context, LifecycleOwner owner, RequestCallback view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {
        if (this.view != null) this.view.finish();
    }

    @Override
    public void onResult(Result result) throws UnsupportedEncodingException, JSONException {
        // Null data on a 200 takes the error branch, so the view sees error(200, msg).
        if (result.getCode() == 200 && result.getData() != null) {
            if (this.view != null)
               view.success((ProgramDateResult)result.getData());
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    /**
     * The second argument to getProgramDatePage is fixed at 14 on every call; only tabId and date
     * vary.
     */
    public void loadProgramResult(int tabId, String date) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ArticleFeedApi.class)
                .getProgramDatePage(tabId,14,date));
    }

}
