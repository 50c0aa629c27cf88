/*
 * Loads one page of live rooms and hands its records to an optional DataCallback on the main
 * thread. loadPage builds the page parameter from a page number and size, and requestPage sends
 * any prepared parameter. A 200 code with data yields onSuccess with the records only, leaving out
 * the page metadata; anything else yields error with the code and message.
 */
package app.grid.request;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdconnector.entity.CommonPageParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.grid.entity.Room;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.callback.DataCallback;

public class RoomPageLoader {
    public final Context context;
    public final DataCallback callback;

    public RoomPageLoader(Context context, DataCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * No range check is made here, so a page number or size of zero or below goes to the server
     * unchanged.
     */
    public void loadPage(int currentPage, int pageSize) {
        CommonPageParam param = new CommonPageParam();
        param.setPageNum(currentPage);
        param.setPageSize(pageSize);
        requestPage(param);
    }

    public void requestPage(CommonPageParam param) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(RoomApi.class).listRooms(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<PageItem<Room>>>(context) {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            // finish is called from onFinish, separately from onSuccess or error,
                            // and only when a callback was given.
                            callback.finish();
                        }
                    }

                    @Override
                    public void onData(Result<PageItem<Room>> result) {
                        if (result.getCode() == 200 && result.getData() != null) {
                            if (callback != null) {
                                callback.onSuccess(result.getData().getRecords());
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
