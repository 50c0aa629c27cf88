/*
 * Shows a vertical list of articles with a divider decoration and picks the row adapter from a
 * direction code. For video lists, a tap opens the article through LinkOpener with either the
 * article id or the client content id. For audio lists the adapter is kept, so the play and
 * read-count updates from setPlayListener and setPlayStateListener can reach it. Those two calls
 * do nothing until an audio list has been set, and they still reach the last audio adapter after a
 * video list replaces it.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.AudioArticleAdapter;
import com.selveno.bdlive.adapter.LeftVideoArticleAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;

import java.util.List;

import app.model3.IdItem;
import app.model3.TypedItem;

import app.callback.LinkOpener;

public class BottomArticleView extends LinearLayout {
    public AudioArticleAdapter audioAdapter;
    public RecyclerView articleList;
    public Context context;


    public BottomArticleView(Context context) {
        this(context, null);
    }

    public BottomArticleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomArticleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BottomArticleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_bottom_article, this);
        articleList = findViewById(R.id.bottom_art_list);
        // The decoration and layout manager are set once here; setArticles swaps only the adapter.
        articleList.addItemDecoration(new DividerLine(context, 12, 12, 0.5f, R.color.articleText));
        articleList.setLayoutManager(new LinearLayoutManager(context));
    }

    public final void openArticle(Article article) {
        // Opens by the article's own id.
        LinkOpener.openArticle(article.getId(), article.getDivcol(), context);
    }

    public final void openChannelArticle(Article article) {
        // Opens by the client content id instead, with the same divcol.
        LinkOpener.openArticle(article.getClientContentId(), article.getDivcol(), context);
    }

    // -1 and 0 show video articles with different click targets, anything else shows audio articles
    public void setArticles(int direction, List list) {
        // Each call builds a new adapter, so earlier rows and click handlers are dropped.
        if (direction == -1) {
            LeftVideoArticleAdapter adapter = new LeftVideoArticleAdapter(context);
            adapter.setItemClickListener(article -> openArticle(article));
            articleList.setAdapter(adapter);
            adapter.setData(list);
        } else if (direction == 0) {
            LeftVideoArticleAdapter adapter = new LeftVideoArticleAdapter(context);
            adapter.setItemClickListener(article -> openChannelArticle(article));
            articleList.setAdapter(adapter);
            adapter.setData(list);
        } else {
            // Kept in a field, unlike the video adapters, so later play events can find it.
            audioAdapter = new AudioArticleAdapter(context, false);
            articleList.setAdapter(audioAdapter);
            audioAdapter.setData(list);
        }
    }

    public void setPlayListener(TypedItem typedItem) {
        // A no-op before the first audio list.
        if (audioAdapter != null) {
            audioAdapter.setPlayingArticle(typedItem);
        }
    }

    public void setPlayStateListener(IdItem data) {
        if (audioAdapter != null) {
            audioAdapter.incrementReadNum(data);
        }
    }
}
