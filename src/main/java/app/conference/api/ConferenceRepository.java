/*
 * Fetches one page of the meeting list. searchConferences builds a ConferenceSearch with the page
 * number and size and posts it. On the main thread, it hands the page's records to onLoaded, a
 * non-200 code to onError, and the observer's finish hook to onFinished.
 */
package app.conference.api;

import android.content.Context;

import com.selveno.bdconference.entity.ConferenceItem;
import com.selveno.bdconference.entity.ConferenceSearch;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 会议列表
 */
public class ConferenceRepository {

    /**
     * onFinished is forwarded from the observer's onFinish separately from whichever of the other
     * two methods ran.
     */
    public interface ConferenceListCallback {
        void onLoaded(List<ConferenceItem> data);

        void onError(int code, String msg);

        void onFinished();
    }

    public final Context context;
    public final ConferenceListCallback callback;

    public ConferenceRepository(Context context, ConferenceListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * pageNum and pageSize are passed through without any range check, so the server's paging
     * convention decides whether numbering starts at 0 or 1.
     */
    public void searchConferences(int pageNum, int pageSize) {
        ConferenceSearch search = new ConferenceSearch();
        search.setPageSize(pageSize);
        search.setPageNum(pageNum);

        RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(ConferenceApi.class)
                .listConferences(search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<PageItem<ConferenceItem>>>(context) {
                    @Override
                    public void onFinish() {
                        callback.onFinished();
                    }

                    @Override
                    public void onData(Result<PageItem<ConferenceItem>> data) {
                        handleResult(data);
                    }

                    private void handleResult(Result<PageItem<ConferenceItem>> res) {
                        if (res.getCode() == 200) {
                            PageItem<ConferenceItem> conferenceItemPageItem = res.getData();
                            // A 200 answer with a null page produces neither onLoaded nor onError.
                            // The records list itself is passed on as returned and may be null.
                            if (conferenceItemPageItem != null) {
                                callback.onLoaded(conferenceItemPageItem.getRecords());
                            }
                        } else {
                            callback.onError(res.getCode(), res.getMsg());
                        }
                    }
                });
    }
}
