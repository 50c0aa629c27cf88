/*
 * Column built in code: the avatar, then the like, comment and share labels, added in that order
 * by label(). setData binds one item and the listener. The avatar and share clicks act on the item
 * bound last and do nothing before setData. onSelected and onDoubleTap are called from outside:
 * one forwards the selection to the listener, the other animates the like label.
 */
package com.selveno.bdregioncircle.views.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.adapter.VideoPlayAdapter;
import com.selveno.bdviews.image.CircleImageView;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;
import format.NumberFormatter;

/**
 * Right column of a region-circle video page: the author's avatar (opens the author's page), the
 * like and comment counts and a "分享" entry that hands the item to the listener's actions.
 */
public class RightView extends LinearLayout {
    public final CircleImageView avatar;
    public final TextView likeView;
    public final TextView commentView;
    public final TextView shareView;
    public CircleItem item;
    public VideoPlayAdapter.VideoItemListener listener;

    public RightView(Context context) {
        this(context, null);
    }

    public RightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(24, 0, 24, 0);
        avatar = new CircleImageView(context);
        // The avatar is 120 raw pixels square, not dp.
        addView(avatar, new LayoutParams(120, 120));
        likeView = label(context);
        commentView = label(context);
        shareView = label(context);
        shareView.setText("分享");
        // Reads the item at click time, so after a rebind the avatar opens the newly bound author.
        avatar.setOnClickListener(v -> {
            if (item != null) {
                LinkOpener.openUserPage(getContext(), item.getUserId());
            }
        });
        shareView.setOnClickListener(v -> {
            if (item != null && listener != null) {
                listener.onItemAction(item);
            }
        });
    }

    /**
     * Adds the view to this column as a side effect, so the order of calls sets the vertical order
     * of the labels.
     */
    private TextView label(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 0);
        addView(view);
        return view;
    }

    public void setData(CircleItem item, VideoPlayAdapter.VideoItemListener listener) {
        this.item = item;
        this.listener = listener;
        // The same mipmap serves as both the loading placeholder and the error image.
        GlideImageLoader.loadImageWithErrorPlaceholder(getContext(), item.getUserPhoto(), avatar,
                com.selveno.bdprofile.R.mipmap.not_logged_in_icon, com.selveno.bdprofile.R.mipmap.not_logged_in_icon);
        // The counts are fixed at bind time and change only on the next setData.
        likeView.setText("赞 " + NumberFormatter.format(item.getLikes()));
        commentView.setText("评论 " + NumberFormatter.format(item.getComment()));
    }

    /**
     * Items not yet approved offer no actions.
     */
    public void setBtnEnable(boolean enable) {
        // Only the share label is affected and the avatar stays clickable; a disabled view ignores
        // clicks, and 0.4 alpha shows that state.
        shareView.setEnabled(enable);
        shareView.setAlpha(enable ? 1f : 0.4f);
    }

    public void onSelected() {
        // Does nothing until setData has supplied both an item and a listener.
        if (item != null && listener != null) {
            listener.onItemSelected(item);
        }
    }

    /**
     * A double tap on the video pulses the like count.
     */
    public void onDoubleTap() {
        // Scales up to 1.3 in 150 ms, then back to 1 in another 150 ms, so each pulse takes 300
        // ms.
        likeView.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150)
                .withEndAction(() -> likeView.animate().scaleX(1f).scaleY(1f).setDuration(150));
    }
}
