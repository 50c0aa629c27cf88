/*
 * Detail screen for one circle post, identified by the id and divcol Intent extras. The extras are
 * read in initParams; initView binds views and clicks; initData builds the reply dialog, the
 * detail loader and the like interactor. loadData then requests the post and its comments, so it
 * needs initView and initData to have run first. The loaded post is kept in theme. A like change
 * updates it locally, redraws the label and posts a LikeEvent on EventBus.
 */
package com.selveno.bdcircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.views.CommentReplyView;
import com.selveno.bdcircle.views.CommentRightView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.callback.RequestCallback;
import app.image.GlideImageLoader;
import events.LikeEvent;
import presenter.CommentSender;
import request.CircleInteractor;
import toast.ToastUtil;

/**
 * A picture / text circle post: author, text, first picture (opens the picture viewer), its
 * comments, a comment input and a like button.
 */
public class CircleArtDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * id and divcol together address the post in every request here: the item load, the comments,
     * the reply target and the like.
     */
    public String id;
    public String divcol;
    /**
     * Stays null until the detail request succeeds; onClick ignores like taps until then.
     */
    public CircleTheme theme;
    public TextView nameView;
    public TextView contentView;
    public ImageView pictureView;
    public TextView likeView;
    public CommentRightView commentsView;
    public CommentReplyView replyView;
    public CommentSender detailLoader;
    public CircleInteractor interactor;

    public static void start(Context context, String id, String divcol) {
        start(context, 0, id, divcol);
    }

    /**
     * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK; flags are added when positive.
     */
    public static void start(Context context, int flags, String id, String divcol) {
        Intent intent = new Intent(context, CircleArtDetailsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (flags > 0) {
            intent.addFlags(flags);
        }
        intent.putExtra("id", id);
        intent.putExtra("divcol", divcol);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        id = getIntent().getStringExtra("id");
        divcol = getIntent().getStringExtra("divcol");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_circle_art_details);
        nameView = findViewById(R.id.tvName);
        contentView = findViewById(R.id.tvTitle);
        pictureView = findViewById(R.id.imgPicture);
        likeView = findViewById(R.id.tvLike);
        commentsView = findViewById(R.id.comment_right_view);
        // Colour 0 is fully transparent, so the screen background shows through the comment list.
        commentsView.setBackgroundColor(0);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tvComment).setOnClickListener(this);
        likeView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        replyView = new CommentReplyView(this);
        // The reply dialog is bound to this post before any tap can open it.
        replyView.setTarget(id, divcol);
        detailLoader = new CommentSender(this, new RequestCallback() {
            @Override
            public void success(Object data) {
                // data is cast to CircleTheme without a check, so the loader must deliver that
                // type or a ClassCastException follows.
                show((CircleTheme) data);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
        interactor = new CircleInteractor(this, new CircleInteractor.InteractorCallback() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onLikeChanged(String id, String divcol, boolean like) {
                // Updates the post locally instead of reloading it. Liking at 12 gives 13 and the
                // label 已赞 13; unliking at 13 gives 12 and the label 赞 12.
                theme.setMyLike(like ? 1 : 0);
                theme.setLikes(theme.getLikes() + (like ? 1 : -1));
                showLikes();
                // The posted event uses the callback's own like state and id.
                EventBus.getDefault().post(new LikeEvent(like, id));
            }
        });
    }

    @Override
    public void loadData() {
        detailLoader.loadItem(id, divcol);
        commentsView.showComments(id, divcol);
    }

    public void show(CircleTheme theme) {
        this.theme = theme;
        nameView.setText(theme.getUserName());
        contentView.setText(theme.getContent());
        // Only the first picture is shown. With a null or empty list, the view keeps its layout
        // visibility and gets no click listener.
        if (theme.getImgBean() != null && !theme.getImgBean().isEmpty()) {
            pictureView.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImageNoPlaceholder(this, theme.getImgBean().get(0), pictureView);
            // The viewer receives a copy of the full picture list and opens at index 0.
            pictureView.setOnClickListener(v -> ImageWatchActivity.start(this, new ArrayList<>(theme.getImgBean()), 0));
        }
        showLikes();
    }

    public void showLikes() {
        // Only myLike 1 counts as liked; any other value shows the 赞 label.
        likeView.setText((theme.getMyLike() == 1 ? "已赞 " : "赞 ") + theme.getLikes());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.tvComment) {
            replyView.show();
        } else if (v.getId() == R.id.tvLike && theme != null) {
            // Requests the opposite of the current state: a liked post is unliked, and anything
            // else is liked.
            interactor.like(id, divcol, theme.getMyLike() != 1);
        }
    }
}
