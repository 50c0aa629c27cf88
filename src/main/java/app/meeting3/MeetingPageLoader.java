/*
 * Loads one page of the user's meetings through MeetingApi.getMyMeetings and reports it to a
 * PageCallback. loadPage packs the page number and size into a CommonPageParam body, runs the
 * request on the RxJava IO scheduler and handles the reply on the Android main thread. The
 * observer's finish hook is forwarded to finish().
 */
package app.meeting3;

import android.content.Context;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdconnector.entity.CommonPageParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdrtc.entity.MeetingItem;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

/**
 * Meeting Page Loader class for handling meeting page loading operations
 */
public class MeetingPageLoader {

    
    public final Context context;
    public final PageCallback callback;

    /**
     * Callback interface for meeting page operations
     */
    public interface PageCallback {
        /**
         * Receives only the records of the page, not the PageItem that wraps them.
         */
        void onPageLoaded(List<MeetingItem> meetings);
        void finish();
        void error(int code, String msg);
    }

    /**
     * Constructor
     * @param context Context
     * @param callback Callback for operation results
     */
    public MeetingPageLoader(Context context, PageCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Load meeting page data
     * @param pageNum Page number
     * @param pageSize Page size
     */
    public void loadPage(int pageNum, int pageSize) {
        // Example: loadPage(1, 20) sends pageNum 1 and pageSize 20.
        CommonPageParam commonPageParam =new CommonPageParam();
        commonPageParam.setPageSize(pageSize);
        commonPageParam.setPageNum(pageNum);
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(MeetingApi.class)
                .getMyMeetings(commonPageParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        // BaseObserver decides when this hook runs relative to onPageLoaded or
                        // error.
                        callback.finish();
                    }

                    @Override
                    public void onData(@NonNull Object o) {
                        handleResult((Result<PageItem<MeetingItem>>) o);
                    }

                    private void handleResult(Result<PageItem<MeetingItem>> result) {
                        // A 200 code with null data is routed to error, so error(200, msg) can
                        // occur.
                        if (result.getCode() == 200 && result.getData() != null) {
                            List<MeetingItem> meetingList = result.getData().getRecords();
                            callback.onPageLoaded(meetingList);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }
}
