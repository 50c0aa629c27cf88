/*
 * Fills a video page's bottom panel with a post's author and text, and shows a delete entry on the
 * logged-in user's own post. bind must follow init, which looks up the views and relabels the
 * layout's more view as the delete entry. A deletion reported by CircleInteractor is handed on to
 * the OnRemoveListener with the removed id.
 */
package com.selveno.bdcircle.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdregioncircle.R;

import request.CircleInteractor;
import toast.ToastUtil;

/**
 * Control panel of a circle video page: author and text; on the user's own post a "删除" entry
 * that deletes it and reports the removed id.
 */
public class PlayerControlView extends AbsControlPanel {
    public interface OnRemoveListener {
        void onRemove(String id);
    }

    public TextView userName;
    public TextView content;
    public TextView deleteView;

    public PlayerControlView(Context context, String name) {
        super(context, name);
    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        userName = findViewById(R.id.user_name);
        content = findViewById(R.id.title);
        deleteView = findViewById(R.id.more);
        deleteView.setText("删除");
    }

    public void bind(CircleTheme theme, OnRemoveListener listener) {
        userName.setText(theme.getUserName());
        content.setText(theme.getContent());
        User user = UserSave.getUser(getContext());
        boolean own = user != null && TextUtils.equals(user.getId(), theme.getUserId());
        deleteView.setVisibility(own ? VISIBLE : GONE);
        // A new interactor is made on each bind and the click listener is replaced. So the delete
        // click targets the post bound last, and its result reaches that bind's listener.
        CircleInteractor interactor = new CircleInteractor(getContext(), new CircleInteractor.InteractorCallback() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onDeleted(String id) {
                listener.onRemove(id);
            }
        });
        deleteView.setOnClickListener(v -> interactor.delete(theme.getId(), theme.getDivcol()));
    }

    @Override
    public int getResourceId() {
        return R.layout.region_circle_video_bottom;
    }

    @Override
    public void switchScreen(int orientation) {
    }
}
