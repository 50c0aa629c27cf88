package com.selveno.bdarticles.activity;

import android.content.Context;
import android.content.Intent;

import com.selveno.bdarticles.entity.Media;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.MediaApi;

/**
 * The page a media account hangs on an article: the media's home page for that media id, opened
 * once the media (with its name) has loaded.
 */
public class HangActivity extends MediaPageActivity {

    public static void start(Context context, int mediaId, int article) {
        new RxPresenter(context, null) {
            @Override
            public void onResult(Result result) {
                List<Media> medias = (List<Media>) result.getData();
                if (result.getCode() == 200 && medias != null && !medias.isEmpty()) {
                    Intent intent = new Intent(context, HangActivity.class);
                    intent.putExtra("data", medias.get(0));
                    intent.putExtra("article", article);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onError() {
            }
        }.subscribe(RetrofitFactory.get(context).getRetrofit().create(MediaApi.class).getMediasByIds(List.of(String.valueOf(mediaId))));
    }
}
