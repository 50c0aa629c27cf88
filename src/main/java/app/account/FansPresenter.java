/*
 * requestList asks FollowApi.getFans for one page of a user's fans. A 200 answer with data is
 * unpacked from FollowPage into its records and total for onListLoaded. Other answers, including a
 * 200 without data, go to error, and onError reports only finish.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.FollowPage;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

/**
 * Loads one page of a user's fans.
 */
public class FansPresenter extends RxPresenter {
    public final ListCallback callback;

    public FansPresenter(Context context, LifecycleOwner owner, ListCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void requestList(String userId, int page, int size) {
        // page and size go out as pageNum and pageSize.
        subscribe(RetrofitFactory.get(context).getRetrofit().create(FollowApi.class).getFans(userId, page, size));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (result.getCode() == 200 && result.getData() != null) {
            FollowPage page = (FollowPage) result.getData();
            // count is FollowPage's total, passed beside the records of this page.
            callback.onListLoaded(page.getRecords(), page.getTotal());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    public interface ListCallback {
        void onListLoaded(java.util.List data, int count);

        void error(int code, String msg);

        void finish();
    }
}
