/*
 * Fetches a single live room by id and divcol and reports to an optional RequestCallback on the
 * main thread. A 200 code with data leads to success with the room; anything else leads to error
 * with the code and message.
 */
package app.grid.request;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdconnector.entity.Result;
import com.selveno.grid.entity.Room;

import java.io.UnsupportedEncodingException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.json.JSONException;

import app.callback.RequestCallback;

public class RoomLoader {
    public final Context context;
    public final RequestCallback callback;

    public RoomLoader(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The callback's finish is called from onFinish, apart from success or error, and every
     * callback call is skipped when no callback was given.
     */
    public void loadRoom(String id, String divcol) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(RoomApi.class).getOneMsg(id, divcol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<Room>>(context) {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }
                    }

                    @Override
                    public void onData(Result<Room> result) throws UnsupportedEncodingException, JSONException {
                        // A 200 code with an empty body counts as an error, so success always
                        // receives a room.
                        if (result.getCode() == 200 && result.getData() != null) {
                            if (callback != null) {
                                callback.success(result.getData());
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }
}
