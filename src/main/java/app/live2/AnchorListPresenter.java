/*
 * Loads pages of anchors through the live API and reports them to a callback. Each load method
 * fills an AnchorListParam with page number and size, and optionally a single region id or an
 * anchor type of 0. It then hands the param to requestAnchors, which subscribes the call through
 * the inherited RxPresenter. A reply with code 200 and data delivers the page's records. Any other
 * reply reports its code and message, and onError only signals finish.
 */
package app.live2;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregionlive.entity.AnchorListParam;

import java.util.ArrayList;
import java.util.List;

public class AnchorListPresenter extends RxPresenter {

    public final AnchorListCallback callback;

    public AnchorListPresenter(Context context, LifecycleOwner owner, AnchorListCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void loadAnchors(int pageNum, int pageSize) {
        AnchorListParam param = new AnchorListParam();
        param.setPageNum(pageNum);
        param.setPageSize(pageSize);
        requestAnchors(param);
    }

    public void requestAnchors(AnchorListParam param) {
        subscribe(RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(LiveApi.class).getAnchorList(param));
    }

    public void loadAnchorsByRegion(String locationId, int pageNum, int pageSize) {
        AnchorListParam param = new AnchorListParam();
        param.setPageNum(pageNum);
        param.setPageSize(pageSize);
        // A null or empty locationId leaves regionIds unset, which makes the request identical to
        // loadAnchors with the same page values.
        if (!TextUtils.isEmpty(locationId)) {
            List<String> regions = new ArrayList<>();
            regions.add(locationId);
            param.setRegionIds(regions);
        }
        requestAnchors(param);
    }

    public void loadAnchorsByType(int pageNum, int pageSize) {
        AnchorListParam param = new AnchorListParam();
        param.setPageNum(pageNum);
        param.setPageSize(pageSize);
        param.setAnchorType(0);
        requestAnchors(param);
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    @Override
    public void onResult(Result result) {
        // The data is cast to PageItem and only its records are passed on. A 200 reply with null
        // data goes to error, carrying code 200.
        if (result.getCode() == 200 && result.getData() != null) {
            if (callback != null) {
                callback.onLoaded(((PageItem) result.getData()).getRecords());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public interface AnchorListCallback {
        void onLoaded(List list);
        void error(int code, String msg);
        void finish();
    }
}
