/*
 * Shows a single album's name, intro, logo and video count, found by a key/value query. load
 * records the query and passes it to PairQueryPresenter. The onPairs callback shows the first
 * returned album, or hides the whole view when nothing comes back, and an error also hides it. A
 * tap anywhere on the view opens AlbumActivity for the album that was displayed.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.image.GlideImageLoader;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.AlbumActivity;
import com.selveno.bdarticles.entity.Album;
import com.selveno.bdviews.text.FontTextView;

import app.article.PairQueryPresenter;

import java.util.List;

public class AlbumView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public String queryKey;
    public String queryValue;
    public Album album;
    public FontTextView nameView;
    public FontTextView describeView;
    public ImageView logoView;
    public FontTextView videoCountView;
    public PairQueryPresenter albumLoader;

    public AlbumView(Context context) {
        super(context);
        initViews(context);
    }

    public AlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_album, this);
        nameView = findViewById(R.id.album_name);
        describeView = findViewById(R.id.album_describe);
        logoView = findViewById(R.id.album_logo);
        videoCountView = findViewById(R.id.album_video_count);

        albumLoader = new PairQueryPresenter(
            context, null, new PairQueryPresenter.PairQueryView() {
                @Override
                public void onPairs(List list) {
                    // Only the first entry is used: with three matches, only list.get(0) is shown,
                    // and it is kept in album for the click handler.
                    if (list.size() == 0) {
                        setVisibility(GONE);
                        return;
                    }
                    setVisibility(VISIBLE);
                    album = (Album) list.get(0);
                    nameView.setText(album.getName());
                    describeView.setText(album.getIntro());
                    GlideImageLoader.loadImageWithErrorPlaceholder(
                        context, album.getPic(), logoView, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading
                    );
                    // Appends a fixed suffix to the count, so 12 shows as "12个视频".
                    videoCountView.setText(album.getVideoCount() + "个视频");
                }


                @Override
                public void error(int code, String msg) {
                    // A failed query hides the whole view, the same as an empty result.
                    setVisibility(GONE);
                }
            }
        );
        // The whole view is the click target. onClick reads album, which is set only after a
        // non-empty result has arrived.
        setOnClickListener(this);
    }

    /**
     * The key and value are kept in fields and passed on unchanged. Each call sends a new request
     * whose result replaces what is shown.
     */
    public void load(String queryKey, String queryValue) {
        this.queryKey = queryKey;
        this.queryValue = queryValue;
        albumLoader.loadPairs(queryKey, queryValue);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, AlbumActivity.class);
        // The album id travels to AlbumActivity under the extra key "id".
        intent.putExtra("id", album.getId());
        context.startActivity(intent);
    }

}
