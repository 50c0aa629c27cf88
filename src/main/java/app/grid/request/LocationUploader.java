/*
 * Posts a latitude and longitude to the room location endpoint as a one-way update. The result is
 * received on the main thread and ignored, so callers learn nothing of success or failure.
 */
package app.grid.request;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdconnector.entity.Result;
import com.selveno.grid.entity.LocationParam;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Has only static members, so it is used without an instance.
 */
public abstract class LocationUploader {

    public static void uploadLocation(Context context, double lat, double lon) {
        LocationParam param = new LocationParam();
        param.setLatitude(lat);
        param.setLongitude(lon);

        postLocation(context, param);
    }

    public static void postLocation(Context context, LocationParam param) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(RoomApi.class).updateLocation(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Result result) {

                    }
                });
    }
}
