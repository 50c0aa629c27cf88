/*
 * Reports a room's call status to the server without waiting for a result. startRoomStatusUpdate
 * builds a throwaway updater, updateRoomStatus packs id, divcol and status into a RoomStatusParam,
 * and postRoomStatus sends it. The response is observed on the main thread, but neither its code
 * nor its data is read.
 */
package app.grid.request;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdconnector.entity.Result;
import com.selveno.grid.entity.RoomStatusParam;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class RoomStatusUpdater {

    public final Context context;

    public RoomStatusUpdater(Context context) {
        this.context = context;
    }

    /**
     * Entry point for callers that hold no updater; each call creates a new instance and returns
     * before the request completes.
     */
    public static void startRoomStatusUpdate(Context context, String id, String divcol, int status) {
        RoomStatusUpdater loader = new RoomStatusUpdater(context);
        loader.updateRoomStatus(id, divcol, status);
    }

    public void postRoomStatus(RoomStatusParam param) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(RoomApi.class).updateCall(param)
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

    public void updateRoomStatus(String id, String divcol, int status) {
        RoomStatusParam param = new RoomStatusParam();
        param.setId(id);
        param.setDivcol(divcol);
        param.setStatus(status);

        postRoomStatus(param);
    }

}
