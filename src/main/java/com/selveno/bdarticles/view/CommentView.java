/*
 * Builds a Dialog in code and docks it at the bottom of the screen. It holds a comment
 * RecyclerView half the screen tall, above an input bar with a send button. show requests page 1
 * of 20 comments through CommListPresenter and then opens the dialog; each response is handed to
 * the adapter. sendComment checks the login token and the trimmed text before CommentUserPresenter
 * posts it. On success the input is cleared and the list is reloaded. Reply taps travel from
 * CommentAdapter2 to openReply.
 */
package com.selveno.bdarticles.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.activity.RemarkActivity;
import com.selveno.bdarticles.adapter.CommentAdapter2;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.entity.CommentUserParam;
import com.selveno.bdconnector.data.TokenStore;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.article.CommListPresenter;
import app.article.CommentUserPresenter;
import app.callback.LinkOpener;
import app.model2.IdentifiedItem;
import toast.ToastUtil;

/**
 * Comment sheet of one article: the newest comments (POST cms/app/art/comments) over an input
 * that posts a comment (POST cms-kafka/app/acitve/comment, login required). A posted comment
 * reloads the list, goes to the comment listener and out as an IdentifiedItem. Reply on a comment
 * opens RemarkActivity for it.
 */
public class CommentView {
    private final Context context;
    private final String articleId;
    private final String divcol;
    /**
     * The dialog is built once in the constructor and reused by every show and hide, so its
     * content is never rebuilt.
     */
    private final Dialog dialog;
    /**
     * Public so callers can reach the adapter. Every load hands it the first page of comments.
     */
    public final CommentAdapter2 adapter;
    /**
     * Public. It is cleared only after a comment is accepted, so text from a failed send stays for
     * another try.
     */
    public final EditText input;
    private final CommListPresenter listLoader;
    private final CommentUserPresenter commentSender;
    /**
     * Optional. It is null until setCommentListener is called and is checked before each call.
     */
    private CommentListener commentListener;

    /**
     * Everything is wired here in order: the adapter, the layout, the dialog, then the two
     * presenters. No request is made until show or sendComment runs.
     */
    public CommentView(Context context, String articleId, String divcol) {
        this.context = context;
        this.articleId = articleId;
        this.divcol = divcol;
        adapter = new CommentAdapter2(context);
        // The adapter reports the tapped comment and its thread's parent id, and both are passed
        // on to openReply.
        adapter.setCommentListener((comment, parentId) -> openReply(comment, parentId));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Fixed at half the screen height whatever the number of comments, for example 1000 px on
        // a display 2000 px tall.
        int height = context.getResources().getDisplayMetrics().heightPixels / 2;
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setHint("写评论...");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(context);
        // 12 dp converted to pixels, for example 36 px at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        send.setPadding(pad, pad, pad, pad);
        send.setText("发送");
        send.setOnClickListener(v -> sendComment());
        bar.addView(send);
        root.addView(bar);

        dialog = new Dialog(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // getWindow can return null, so the bottom placement and full width are applied only when
        // a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Load errors are ignored here, so a failed load leaves the earlier comments on screen.
        listLoader = new CommListPresenter(context, null, new CommListPresenter.CommListView() {
            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void onComms(List comms) {
                // Every load asks for page 1, so this only ever receives the first page of
                // comments.
                adapter.replaceComments(comms);
            }

            @Override
            public void finish() {
            }
        });
        commentSender = new CommentUserPresenter(context, null, new CommentUserPresenter.CommentUserView() {
            @Override
            public void error(int code, String msg) {
                // Shows the server's message as a toast. The input keeps its text so the user can
                // retry.
                ToastUtil.show(msg);
            }

            @Override
            public void onCommentUser() {
                // On success the input is cleared, the list is reloaded, the article id is posted
                // on the event bus as an IdentifiedItem, and then the listener is told.
                input.setText("");
                loadComments();
                EventBus.getDefault().post(new IdentifiedItem(articleId));
                if (commentListener != null) commentListener.onComment();
            }
        });
    }

    /** A reply is written on RemarkActivity, under the thread's parent comment. */
    private void openReply(Comment comment, String parentId) {
        // The reply is filed under parentId as replyId, while the user name, user id and text come
        // from the tapped comment. The tapped comment can differ from the thread's parent.
        Intent intent = new Intent(context, RemarkActivity.class);
        intent.putExtra("artid", articleId);
        intent.putExtra("divcol", divcol);
        intent.putExtra("replyId", parentId);
        intent.putExtra("replyUser", comment.getUname());
        intent.putExtra("replyUserId", comment.getUserid());
        intent.putExtra("replyContent", comment.getContent());
        context.startActivity(intent);
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Loads before showing, so each opening fetches the current first page. The dialog appears at
     * once and fills in when the response arrives.
     */
    public void show() {
        loadComments();
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }

    /**
     * Asks for page 1 with 20 comments for this article and divcol.
     */
    private void loadComments() {
        listLoader.loadComm(1, 20, articleId, divcol);
    }

    public void sendComment() {
        // Without a token the login screen opens and nothing is sent, and the typed text stays in
        // the input.
        if (TextUtils.isEmpty(TokenStore.getToken(context))) {
            LinkOpener.openLogin(context);
            return;
        }
        // The text is trimmed, so input of only spaces counts as empty: "  " becomes "" and is
        // refused with a toast.
        String content = input.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.show("请输入评论内容");
            return;
        }
        CommentUserParam param = new CommentUserParam();
        param.setArtid(articleId);
        param.setDivcol(divcol);
        param.setContent(content);
        // The result returns through the CommentUserView callbacks set up in the constructor.
        commentSender.submitCommentUser(param);
    }

    /**
     * Called once for each accepted comment, after the list reload has been requested.
     */
    public interface CommentListener {
        void onComment();
    }
}
