/*
 * Loads the page list of one page type with ApiService.getPages and reports to a
 * SynthesisCallback. loadPages calls onStart before subscribing. onResult then sends a non-200
 * code to error, a null or empty list to onEmpty and a non-empty list to onPagesLoaded, while a
 * request failure goes to finish.
 */
package presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import e3.ApiService;

/**
 * Loads the pages (tabs) of the synthesis service hub for one page type.
 */
public class SynthesisPresenter extends RxPresenter {

    public final SynthesisCallback callback;

    public SynthesisPresenter(Context context, LifecycleOwner owner, SynthesisCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void loadPages(int type) {
        // onStart runs synchronously on the caller's thread before the request is made.
        callback.onStart();
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ApiService.class).getPages(type));
    }

    @Override
    public void onResult(Result result) {
        // The code check comes first, so error wins even when data is present.
        if (result.getCode() != 200) {
            callback.error(result.getCode(), result.getMsg());
        } else if (result.getData() == null || ((List) result.getData()).isEmpty()) {
            callback.onEmpty();
        } else {
            callback.onPagesLoaded((List) result.getData());
        }
    }

    @Override
    public void onError() {
        callback.finish();
    }

    public interface SynthesisCallback {
        void onPagesLoaded(List pages);

        void onEmpty();

        void error(int code, String message);

        void onStart();

        void finish();
    }
}
