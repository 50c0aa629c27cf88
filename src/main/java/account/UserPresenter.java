/*
 * loadPage records page and size, then requests the whole recommended list. onResult slices the
 * page from that list, using the values of the latest loadPage call. A 200 with no data yields an
 * empty page.
 */
package account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import java.util.ArrayList;
import java.util.List;

import app.account.UserApi;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

/**
 * Recommended users, handed out page by page. The endpoint answers the whole list, so a page is
 * cut from it here.
 */
public class UserPresenter extends RxPresenter {
    public final Callback callback;
    private int page;
    private int size;

    public UserPresenter(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void loadPage(int page, int size) {
        this.page = page;
        this.size = size;
        subscribe(RetrofitFactory.get(context).getRetrofit().create(UserApi.class).getRecommendedUsers());
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (result.getCode() == 200) {
            List all = result.getData() == null ? new ArrayList() : (List) result.getData();
            // Pages count from 1. Example with 15 users and size 10: page 2 gives from 10 and to
            // 15, so 5 users; page 3 gives from 15 and to 15, an empty list.
            int from = Math.min((page - 1) * size, all.size());
            int to = Math.min(from + size, all.size());
            // The slice is copied, so the callback's list does not hold a view on the full answer.
            callback.onSuccess(new ArrayList(all.subList(from, to)));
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

    public interface Callback {
        void onSuccess(List list);

        void error(int code, String msg);

        void finish();
    }
}
