/*
 * Lists a post's comments in a translucent black panel (alpha 0xcc of 0xff) through a
 * CommentDialogFirstAdapter, and pages in replies when asked. showComments stores the post id and
 * loads the first page of comments. loadReplies reuses that stored id, so it must follow
 * showComments. Each load goes through a fresh CircleRequest, and its result reaches the adapter
 * only when ok accepts it.
 */
package com.selveno.bdcircle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.adapter.CommentDialogFirstAdapter;
import com.selveno.bdcircle.entity.CommentItem;
import com.selveno.bdconnector.entity.Result;

import app.callback.LinkOpener;
import request.CircleRequest;

/**
 * Side panel of the landscape circle player: a post's comments with their first replies; "展开更多
 * 回复" loads the next page of a comment's replies.
 */
public class CommentRightView extends LinearLayout {
    public static final int PAGE_SIZE = 20;

    public final RecyclerView listView;
    public final CommentDialogFirstAdapter adapter;
    public String themeId;

    public CommentRightView(Context context) {
        this(context, null);
    }

    public CommentRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xcc000000);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommentDialogFirstAdapter(context);
        adapter.setClickListener(new CommentDialogFirstAdapter.OnCommentActionListener() {
            @Override
            public void onUserClick(String userId) {
                LinkOpener.openUserPage(getContext(), userId);
            }

            @Override
            public void onMoreRepliesClick(CommentItem commentItem) {
                loadReplies(commentItem);
            }

            @Override
            public void onItemClick(CommentItem commentItem) {
            }
        });
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showComments(String themeId, String divcol) {
        this.themeId = themeId;
        CircleRequest request = request(result -> adapter.setComments(CircleRequest.records(result)));
        // The null argument is passed where loadReplies passes a comment id, so this asks for page
        // 1 of the post's own comments.
        request.subscribe(request.circleApi().getComments(themeId, null, 1, PAGE_SIZE));
    }

    public void loadReplies(CommentItem comment) {
        // Asks for the page after the one the adapter holds for this comment. For example, if page
        // 1 is loaded, this requests page 2 of PAGE_SIZE 20 replies.
        int page = adapter.getChildrenPage(comment.getId()) + 1;
        CircleRequest request = request(result -> adapter.updateChildren(comment.getId(), CircleRequest.records(result), false));
        request.subscribe(request.circleApi().getComments(themeId, comment.getId(), page, PAGE_SIZE));
    }

    interface Answer {
        void accept(Result result);
    }

    private CircleRequest request(Answer answer) {
        // The request is bound to the context's lifecycle only when the context is a
        // LifecycleOwner; otherwise it runs with no owner.
        LifecycleOwner owner = getContext() instanceof LifecycleOwner ? (LifecycleOwner) getContext() : null;
        return new CircleRequest(getContext(), owner) {
            @Override
            public void onResult(Result result) {
                if (ok(result)) {
                    answer.accept(result);
                }
            }
        };
    }
}
