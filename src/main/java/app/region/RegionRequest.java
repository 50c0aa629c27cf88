package app.region;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import java.util.ArrayList;
import java.util.List;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

/**
 * Base of the region module requests: the API with the user's token, and the rows of a paged
 * answer.
 */
public abstract class RegionRequest extends RxPresenter {

    public RegionRequest(Context context, LifecycleOwner owner) {
        super(context, owner);
    }

    public RegionApi api() {
        return RetrofitFactory.get(context).createRetrofitWithLog(true, false).create(RegionApi.class);
    }

    public static boolean ok(Result result) {
        return result.getCode() == 200;
    }

    /**
     * Rows of a PageItem answer, or of a plain list answer; empty when there is no data.
     */
    public static List records(Result result) {
        Object data = result.getData();
        if (data instanceof PageItem && ((PageItem) data).getRecords() != null) {
            return ((PageItem) data).getRecords();
        }
        if (data instanceof List) {
            return (List) data;
        }
        return new ArrayList();
    }

    @Override
    public void onError() {
    }
}
