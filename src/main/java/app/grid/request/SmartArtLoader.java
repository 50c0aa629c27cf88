/*
 * Fetches a page of activity records chosen by the caller's SmartArtParam and passes the record
 * list to an optional callback on the main thread. When the code is not 200 or the body has no
 * data, the callback gets the response code and message instead.
 */
package app.grid.request;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.grid.entity.SmartArt;
import com.selveno.grid.entity.SmartArtParam;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class SmartArtLoader {
    public final Context context;
    public final SmartArtCallback listener;

    public SmartArtLoader(Context context, SmartArtCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The parameter object is sent unchanged as the request body, so the caller must fill in any
     * paging fields.
     */
    public void loadSmartArts(SmartArtParam param) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(PatrolApi.class).listSmartArts(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<PageItem<SmartArt>>>(context) {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Result<PageItem<SmartArt>> result) {
                        if (result.getCode() == 200 && result.getData() != null) {
                            if (listener != null) {
                                // Only the records of the page reach the callback; the paging
                                // metadata is dropped.
                                listener.onSmartArtsLoaded(result.getData().getRecords());
                            }
                        } else {
                            if (listener != null) {
                                listener.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Each response that reaches onData leads to exactly one of these two calls when a callback is
     * set.
     */
    public interface SmartArtCallback {
        void onSmartArtsLoaded(List<SmartArt> list);

        void error(int code, String msg);
    }

}
