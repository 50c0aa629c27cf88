/*
 * Fetches the banners for a set of element ids and a region, and reports them to the listener. A
 * non-200 result calls error and a failed request calls finish, through the overrides that handle
 * the outcome of RxPresenter.subscribe.
 */
package bannerdata;

import android.content.Context;

import app.live.net.BannerApi;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

/**
 * Loads the banners of a banner element (facade/app/elements/banners by ids and region).
 */
public class BannerLoader extends RxPresenter {

    /**
     * Each callback dereferences the listener, so it must not be null.
     */
    public final Listener listener;

    public BannerLoader(Context context, Listener listener) {
        // No LifecycleOwner is passed to the base class.
        super(context, null);
        this.listener = listener;
    }

    public void load(String ids, String region) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(BannerApi.class).getBanners(ids, region));
    }

    @Override
    public void onResult(Result result) {
        // Unlike ElemArtPresenter, code 200 alone counts as success, so onLoaded can receive null
        // data.
        if (result.getCode() == 200) {
            // An unchecked cast. A wrong element type shows up only when the listener reads the
            // list.
            listener.onLoaded((List<Banner>) result.getData());
        } else {
            listener.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        listener.finish();
    }

    public interface Listener {
        void onLoaded(List<Banner> banners);

        void error(int code, String msg);

        void finish();
    }
}
