/*
 * Shows a one-line comment box as a dialog pinned full width to the bottom of the window, and
 * sends its text for the post chosen with setTarget. The CommentSender built in the constructor
 * reports through its callback, which clears the box, closes the dialog and broadcasts the outcome
 * on the default EventBus. setTarget must therefore come before send, or no post id goes out.
 */
package com.selveno.bdcircle.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdconnector.data.UserSave;

import org.greenrobot.eventbus.EventBus;

import app.callback.LinkOpener;
import app.callback.RequestCallback;
import events.CommentSuccessEvent;
import events.ThemeEvent;
import request.CommentSender;
import toast.ToastUtil;

/**
 * Bottom input for a comment on a circle post (setTarget: the post's id and divcol). Sending needs
 * a logged-in user; a sent comment is announced with CommentSuccessEvent and the updated post with
 * ThemeEvent.
 */
public class CommentReplyView extends AppCompatDialog {
    public final Context activity;
    public final EditText input;
    public final CommentSender sender;
    public String themeId;
    public String divcol;

    public CommentReplyView(Context activity) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(24, 16, 24, 16);
        input = new EditText(activity);
        input.setHint("说点什么...");
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(activity);
        send.setText("发送");
        send.setPadding(24, 0, 0, 0);
        send.setOnClickListener(v -> send());
        root.addView(send);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // themeId is read when the reply arrives, not when send was called, so the id announced is
        // whatever setTarget last stored.
        sender = new CommentSender(activity, new RequestCallback<CircleTheme>() {
            @Override
            public void success(CircleTheme data) {
                ToastUtil.show("评论成功");
                input.setText("");
                dismiss();
                EventBus.getDefault().post(new CommentSuccessEvent(themeId));
                // ThemeEvent goes out only when the server returned the updated post.
                // CommentSuccessEvent goes out in both cases.
                if (data != null) {
                    EventBus.getDefault().post(new ThemeEvent(data));
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
    }

    public void setTarget(String themeId, String divcol) {
        this.themeId = themeId;
        this.divcol = divcol;
    }

    public void send() {
        // The text is trimmed first, so whitespace alone counts as empty. The empty check runs
        // before the login check, so a logged-out user with no text only sees the toast.
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入评论内容");
            return;
        }
        if (UserSave.getUser(activity) == null) {
            LinkOpener.openLogin(activity);
            return;
        }
        sender.send(themeId, content);
    }
}
