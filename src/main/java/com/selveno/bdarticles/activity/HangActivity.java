package com.selveno.bdarticles.activity;

import android.content.Context;
import android.content.Intent;

import com.selveno.bdarticles.entity.Media;

/**
 * The page a media account hangs on an article: the media's home page for that media id.
 */
public class HangActivity extends MediaPageActivity {

    public static void start(Context context, int mediaId, int article) {
        Media media = new Media();
        media.setId(String.valueOf(mediaId));
        Intent intent = new Intent(context, HangActivity.class);
        intent.putExtra("data", media);
        intent.putExtra("article", article);
        context.startActivity(intent);
    }
}
