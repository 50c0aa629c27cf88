/*
 * Saves an ArtReadTime record through insertReadData and reports back to a RequestCallback. On a
 * 200, the payload is cast to ArtReadTime and passed to success even when it is null. Otherwise,
 * error gets the code and message, and onError calls finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.RequestCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleActionApi;

import com.selveno.bdarticles.entity.ArtReadTime;
import com.selveno.bdconnector.entity.Result;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ReadTimePresenter extends RxPresenter {
    public final RequestCallback view;

    public ReadTimePresenter(Context context, LifecycleOwner owner, RequestCallback view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {
        if (this.view != null) this.view.finish();
    }

    @Override
    public void onResult(Result result) throws UnsupportedEncodingException, JSONException {
        // Unlike the program presenters, no null check is made on the data before calling success.
        if (result.getCode() == 200) {
            if (this.view != null)
               view.success((ArtReadTime)result.getData());
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    /**
     * There is no guard against repeated calls, so each call sends its own insert request.
     */
    public void saveReadTime(ArtReadTime entity) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ArticleActionApi.class)
                .insertReadData(entity));
    }

}
