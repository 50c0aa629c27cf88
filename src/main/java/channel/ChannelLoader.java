/*
 * Delivers one channel list, picked by its commended value and sorted by position, to a
 * ChannelCallback. Pages kept by ChannelSaver are used first. Only an empty store sends load to
 * the server, whose pages get the same filter and sort but are not saved. Each path ends with
 * finish after onResult or error.
 */
package channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.selveno.bdelements.entity.Page;

import app.net.RetrofitFactory;
import e3.ApiService;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the stored channel pages of one list (commended 2, 1 or 0) in position order; before the
 * user has saved any, the list comes from the server's channel pages (page type 5).
 */
public class ChannelLoader {

    static final int CHANNEL_PAGE = 5;

    private final Context context;
    private final SharedPreferences preferences;

    public ChannelLoader(Context context) {
        this.context = context.getApplicationContext();
        preferences = context.getApplicationContext().getSharedPreferences(ChannelSaver.PREFS, Context.MODE_PRIVATE);
    }

    public void load(int commended, ChannelCallback callback) {
        List<Page> stored = ChannelSaver.read(preferences);
        // A non-empty store is answered at once, on the calling thread.
        if (!stored.isEmpty()) {
            deliver(stored, commended, callback);
            return;
        }
        // A non-200 code or null data becomes an empty list, so the caller gets onResult with no
        // pages, not error; without observeOn these callbacks run on an io thread.
        RetrofitFactory.get(context).getRetrofit().create(ApiService.class).getPages(CHANNEL_PAGE)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> deliver(result.getCode() == 200 && result.getData() != null
                        ? result.getData() : new ArrayList<>(), commended, callback), e -> {
                    callback.error();
                    callback.finish();
                });
    }

    private static void deliver(List<Page> pages, int commended, ChannelCallback callback) {
        List<Page> result = new ArrayList<>();
        for (Page page : pages) {
            if (page.getCommended() == commended) {
                result.add(page);
            }
        }
        // Stable ascending sort: positions 3, 1, 2 come out 1, 2, 3, and equal positions keep
        // their stored order.
        Collections.sort(result, Comparator.comparingInt(Page::getPosition));
        callback.onResult(result);
        callback.finish();
    }

    public interface ChannelCallback {
        void onResult(List<Page> results);

        void error();

        void finish();
    }
}
