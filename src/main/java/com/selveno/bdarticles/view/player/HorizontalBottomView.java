/*
 * Extends the portrait bottom bar with an extra bar pinned to the top of the panel. init runs the
 * parent's setup first, then adds the title, comment and share views. setData passes the article
 * to the parent and to setActiveData; setActiveData can also be called alone to change the title
 * and comment count without the parent's handling. A tap on the comment button passes the stored
 * article to commentListener, and the share button calls callback.onBackClick.
 */
package com.selveno.bdarticles.view.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdbase.entity.Article;

/**
 * The landscape panel of the short-video player: the portrait bottom bar's controls plus a top
 * bar with the title, a comment button and a share button (handed to the panel callback's back
 * click).
 */
public class HorizontalBottomView extends BottomView {
    public TextView titleView;
    public TextView commentButton;
    /**
     * Article behind the current title. It is null until setData or setActiveData, and comment
     * taps do nothing until then.
     */
    public Article article;
    public CommentListener commentListener;

    public HorizontalBottomView(Context context, String name) {
        super(context, name);
    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels, used for the bar's padding and the comment button's side padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        topBar.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setMaxLines(1);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        commentButton = new TextView(context);
        commentButton.setTextColor(Color.WHITE);
        commentButton.setPadding(pad, 0, pad, 0);
        commentButton.setOnClickListener(v -> {
            if (commentListener != null && article != null) commentListener.onComment(article);
        });
        topBar.addView(commentButton);
        TextView shareButton = new TextView(context);
        shareButton.setTextColor(Color.WHITE);
        shareButton.setText("分享");
        shareButton.setOnClickListener(v -> {
            // callback is inherited from BottomView, and the tap is dropped while it is null.
            if (callback != null) callback.onBackClick();
        });
        topBar.addView(shareButton);
        // Gravity.TOP puts the bar at the top of the panel at full width.
        addView(topBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    public void setData(Article article) {
        super.setData(article);
        setActiveData(article);
    }

    /**
     * Title and comment count of the article now playing.
     */
    public void setActiveData(Article article) {
        this.article = article;
        titleView.setText(article.getTitle());
        Long comments = article.getCommentNum();
        // A null count is shown as 0, giving "评论 0".
        commentButton.setText("评论 " + (comments == null ? 0 : comments));
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public interface CommentListener {
        void onComment(Article article);
    }
}
