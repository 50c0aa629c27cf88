/*
 * Fetches one page of a channel's articles through ChannelApi.fetchArtListNoElem and reports the
 * outcome to an ArtListCallback. The request runs on the RxJava io scheduler and the observer on
 * the Android main thread, so every callback method is invoked on the UI thread. A success passes
 * on the page's records with the channel id and page number read from the request parameter, so a
 * caller can match a reply to the page it asked for.
 */
package app.live.net;

import android.content.Context;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.ArtListParam;

import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ArtListRequest {
    public final ArtListCallback callback;
    public final Context context;

    public ArtListRequest(Context context, ArtListCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    public void requestArtList(ArtListParam param) {
        // A ChannelApi is created from the shared Retrofit instance on every call; the
        // subscription is not stored anywhere.
        ChannelApi api = RetrofitFactory.get(context).getRetrofit().create(ChannelApi.class);
        api.fetchArtListNoElem(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result data) {
                        // Success needs both code 200 and a non-null payload; a 200 reply with
                        // null data goes to error with the server's code and message.
                        if (data.getCode() == 200 && data.getData() != null) {
                            if (callback != null) {
                                // The payload is cast to PageItem, and only its records list is
                                // handed on.
                                callback.onArtList(((PageItem)data.getData()).getRecords(),param.getChannelid(),param.getPage());
                            }
                        } else {
                            if (callback != null) {
                                callback.error(data.getCode(),data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }
                    }
                });
    }

    /**
     * Receives results on the main thread; error gets the server's code and message unchanged.
     */
    public interface ArtListCallback {

        void onArtList(List data, int channelId, int page);

        void finish();

        void error(int code, String msg);
    }
}
