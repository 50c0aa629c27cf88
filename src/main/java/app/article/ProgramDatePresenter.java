/*
 * Loads the program date data for a tab id and passes it to a RequestCallback. A 200 with data is
 * cast to ProgramDateData for success, anything else goes to error, and onError calls finish.
 * Because an override cannot add checked exceptions, the throws clause on onResult means
 * RxPresenter.onResult declares them too.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.RequestCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

import com.selveno.bdarticles.entity.ProgramDateData;
import com.selveno.bdconnector.entity.Result;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ProgramDatePresenter extends RxPresenter {
    public final RequestCallback view;

    public ProgramDatePresenter(Context context, LifecycleOwner owner, RequestCallback view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {
        if (this.view != null) this.view.finish();
    }

    @Override
    public void onResult(Result result) throws UnsupportedEncodingException, JSONException {
        // A 200 with a null payload is reported as error(200, msg).
        if (result.getCode() == 200 && result.getData() != null) {
            if (this.view != null)
               view.success((ProgramDateData)result.getData());
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    /**
     * tabId is forwarded unchanged to getProgramDateById.
     */
    public void loadProgramDate(int tabId) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ArticleFeedApi.class)
                .getProgramDateById(tabId));
    }

}
