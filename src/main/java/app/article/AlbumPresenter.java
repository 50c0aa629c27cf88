/*
 * Loads one album by id and passes it to an AlbumView. loadAlbum builds the AlbumApi request and
 * hands it to the inherited subscribe. onResult then routes the Result to the view, either as an
 * Album or as an error code and message.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.AlbumApi;

import com.selveno.bdarticles.entity.Album;
import com.selveno.bdconnector.entity.Result;

public class AlbumPresenter extends RxPresenter {
    public final AlbumView view;

    public AlbumPresenter(Context context, LifecycleOwner owner, AlbumView view) {
        super(context, owner);
        this.view = view;
    }

    /**
     * Left empty, so this class adds no view callback when a request fails.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Result result) {
        // Only code 200 counts as success. The payload is cast to Album, so a different payload
        // type throws ClassCastException instead of reaching the view.
        if (result.getCode() == 200) {
            if (this.view != null) view.onAlbum((com.selveno.bdarticles.entity.Album)result.getData());
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }


    public interface AlbumView {
        void error(int repCode, String repMsg);

        void onAlbum(Album data);
    }

    public void loadAlbum(int albumId) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AlbumApi.class).getAlbum(albumId));
    }

}
