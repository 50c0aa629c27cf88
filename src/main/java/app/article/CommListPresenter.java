/*
 * Loads a page of comments for an article and hands the records to a CommListView. loadComm fills
 * a CommListParam and passes it to loadCommList, which subscribes to the ArticleFeedApi page
 * request. On a 200 with data, onResult unwraps the PageItem's records. Anything else, including a
 * 200 with null data, is reported as an error, and onError calls finish on the view.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleFeedApi;

import com.selveno.bdarticles.entity.CommListParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

public class CommListPresenter extends RxPresenter {
    public final CommListView view;

    public CommListPresenter(Context context, LifecycleOwner owner, CommListView view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {
        if (this.view != null) this.view.finish();
    }

    @Override
    public void onResult(Result result) {
        // A 200 with a null payload falls to the error branch, so the view receives error(200,
        // msg).
        if (result.getCode() == 200 && result.getData() != null) {
            if (this.view != null)
                view.onComms(((PageItem)result.getData()).getRecords());
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    public interface CommListView {
        void error(int code, String msg);
        void onComms(List comms);

        void finish();
    }

    /**
     * Sorts on createtime with ascending turned off and passes userId as the divcol value; page
     * and size go through unchanged.
     */
    public void loadComm(int page, int size, String artId, String userId) {
        CommListParam params = new CommListParam();
        params.setSize(size);
        params.setAsc(false);
        params.setArid(artId);
        params.setPage(page);
        params.setOrderCol("createtime");
        params.setDivcol(userId);
        loadCommList(params);
    }

    /**
     * Callers that build their own CommListParam can call this directly and bypass loadComm's
     * fixed sort settings.
     */
    public void loadCommList(CommListParam params) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ArticleFeedApi.class).getCommentsPage(params));
    }

}
