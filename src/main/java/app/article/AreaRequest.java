/*
 * loadAreas puts the level type into a CityParam and posts it to CitySearchApi.listCities. A 200
 * answer with data goes to onLoaded as a raw List, and anything else goes to error. onError is
 * empty and the callback has no finish, so a failed request reports nothing.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.CityParam;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.CitySearchApi;

/**
 * Loads the areas of one level (POST articletage/api/city/list) for the city picker.
 */
public class AreaRequest extends RxPresenter {
    private final AreaCallback callback;

    /**
     * Unlike the other presenters, this constructor takes the callback first.
     */
    public AreaRequest(AreaCallback callback, Context context, LifecycleOwner owner) {
        super(context, owner);
        this.callback = callback;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) return;
        if (result.getCode() == 200 && result.getData() != null) {
            callback.onLoaded((List) result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public void loadAreas(int type) {
        CityParam param = new CityParam();
        param.setType(type);
        subscribe(RetrofitFactory.get(context).getRetrofit().create(CitySearchApi.class).listCities(param));
    }

    public interface AreaCallback {
        void onLoaded(List data);

        void error(int code, String message);
    }
}
