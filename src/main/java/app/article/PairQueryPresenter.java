/*
 * Requests an album list for a query string and a country through AlbumApi.getAlbumList. It
 * delivers the result to a PairQueryView as a raw List on code 200, or as error(code, msg)
 * otherwise; onError is empty.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.AlbumApi;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

public class PairQueryPresenter extends RxPresenter {
    public final PairQueryView view;

    public PairQueryPresenter(Context context, LifecycleOwner owner, PairQueryView view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            if (this.view != null) view.onPairs((List)result.getData());
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    public interface PairQueryView {
        void error(int code, String msg);
        void onPairs(List list);
    }

    /**
     * Both strings are sent unchanged, query first and then country.
     */
    public void loadPairs(String pairQuery, String country) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AlbumApi.class).getAlbumList(pairQuery,country));
    }

}
