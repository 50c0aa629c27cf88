/*
 * Fetches one page of an album's articles and reports them to an ArtListView. loadArticles
 * subscribes to the paged AlbumApi request. onResult sends the list on code 200 and the code and
 * message otherwise, and onError calls the view's finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.AlbumApi;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

public class ArtListPresenter extends RxPresenter {
    public final ArtListView view;

    public ArtListPresenter(Context context, LifecycleOwner owner, ArtListView view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {
        if (this.view != null) this.view.finish();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            // The payload is not checked for null, so a 200 with no data reaches onArticles as
            // null.
            if (this.view != null) view.onArticles((List)result.getData());
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    public interface ArtListView {
        void error(int code, String msg);
        void finish();
        void onArticles(List list);
    }

    /**
     * page and pageSize go to the API unchanged; no range checks are made here.
     */
    public void loadArticles(int albumId,int page,int pageSize) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AlbumApi.class).getAlbumArticlesPage(albumId,page,pageSize));
    }

}
