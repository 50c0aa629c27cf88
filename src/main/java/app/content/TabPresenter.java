/*
 * Loads one tab page through TabApi and passes the outcome to a TabListener. loadTab builds the
 * request and hands it to the inherited subscribe. The overridden onResult sends a 200 result's
 * PageSimple to onSuccess. Any other code, with its message, goes to error.
 */
package app.content;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdbase.entity.PageSimple;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

public class TabPresenter extends RxPresenter {
    /**
     * Can be null; every callback checks it before use.
     */
    public final TabListener listener;

    public TabPresenter(Context context, LifecycleOwner lifecycleOwner, TabListener listener) {
        super(context, lifecycleOwner);
        this.listener = listener;
    }

    @Override
    public void onError() {
        if (listener != null)
            listener.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null)
            listener.error(0, "刷新失败，请检查网络");
    }

    @Override
    public void onResult(Result result) {
        // Example: code 200 casts the data to PageSimple for onSuccess, while code 500 passes 500
        // and the server message to error.
        if (result.getCode() == 200) {
            if (listener != null)
                listener.onSuccess((PageSimple) result.getData());
        } else {
            if (listener != null)
                listener.error(result.getCode(), result.getMsg());
        }
    }

    /**
     * The int feedId is boxed into the Integer id query parameter.
     */
    public void loadTab(int feedId) {
        Observable<Result<PageSimple>> observable = RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(TabApi.class)
                .getTab(feedId);
        subscribe(observable);
    }


    public interface TabListener {
        void onSuccess(PageSimple page);

        void error(int code, String msg);

        void finish();
    }


}
