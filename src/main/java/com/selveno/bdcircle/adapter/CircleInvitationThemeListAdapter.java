/*
 * Turns the inherited themes list into RecyclerView rows and passes each tap on a row to the
 * OnInvitationActionListener given at construction. When coverPath is non-empty, one extra row
 * takes adapter position 0. In that case every method that maps between adapter positions and
 * themes indexes shifts by one. The posts arrive through setItems or addItems. The logged-in user
 * is read again at each bind to decide whether the delete entry shows.
 */
package com.selveno.bdcircle.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;

import java.util.List;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;

/**
 * Single-column list of a topic's posts: author, text, first picture or video cover, likes and
 * comments; the author may delete the post. The circle's cover, when set, heads the list.
 */
public class CircleInvitationThemeListAdapter extends CircleThemeAdapter {
    /**
     * The row passes the post's id first and its divcol second to the delete, praise and comment
     * callbacks, whatever the parameter names say.
     */
    public interface OnInvitationActionListener {
        void onVideoClick(CircleTheme theme);

        void onDeleteClick(String themeId, String memberId);

        void onPraiseClick(String type, String id, boolean isCheck);

        void onImageClick(List images, int index);

        void onCommentClick(String type, String id);
    }

    public final Activity context;
    public final OnInvitationActionListener listener;
    /**
     * Non-empty means a cover row exists. setCoverPath redraws everything because all post rows
     * move by one when the cover appears or goes.
     */
    public String coverPath;

    public CircleInvitationThemeListAdapter(Activity context, String coverPath, OnInvitationActionListener listener) {
        this.context = context;
        this.coverPath = coverPath;
        this.listener = listener;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        notifyDataSetChanged();
    }

    /**
     * Bumps the comment count of each post with this id and redraws its row at the shifted
     * position. For example, with a cover, the post at themes index 2 is redrawn at adapter
     * position 3.
     */
    public void onCommentSuccess(String id) {
        for (int i = 0; i < themes.size(); i++) {
            CircleTheme theme = (CircleTheme) themes.get(i);
            if (TextUtils.equals(theme.getId(), id)) {
                theme.setComment(theme.getComment() + 1);
                notifyItemChanged(hasCover() ? i + 1 : i);
            }
        }
    }

    public boolean hasCover() {
        return !TextUtils.isEmpty(coverPath);
    }

    @Override
    public int getDataCount() {
        return themes.size() + (hasCover() ? 1 : 0);
    }

    @Override
    public int getDataItemViewType(int position) {
        // Layout ids double as view types, so createDataViewHolder can tell the cover row apart by
        // its type alone.
        return hasCover() && position == 0 ? R.layout.circle_invitation_cover : R.layout.circle_invitation_item;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.circle_invitation_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new InvitationHolder(view);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        if (hasCover() && position == 0) {
            GlideImageLoader.loadImageNoPlaceholder(context, coverPath, (ImageView) holder.itemView.findViewById(R.id.imgPicture));
            return;
        }
        // Undoes the cover shift. With a cover, adapter position 1 reads themes index 0.
        CircleTheme theme = (CircleTheme) themes.get(hasCover() ? position - 1 : position);
        InvitationHolder row = (InvitationHolder) holder;
        GlideImageLoader.loadImageNoPlaceholder(context, theme.getUserPhoto(), row.head);
        row.name.setText(theme.getUserName());
        row.content.setText(theme.getContent());
        row.name.setOnClickListener(v -> LinkOpener.openUserPage(context, theme.getUserId()));
        User user = UserSave.getUser(context);
        // The delete entry shows only when a user is logged in and is the author of this post.
        row.delete.setVisibility(user != null && TextUtils.equals(user.getId(), theme.getUserId()) ? View.VISIBLE : View.GONE);
        row.delete.setOnClickListener(v -> listener.onDeleteClick(theme.getId(), theme.getDivcol()));
        List<String> images = theme.getImgBean();
        // Rows are recycled, so every branch sets the picture's visibility. Type 2 shows the video
        // cover and opens the video. Otherwise the first image opens the image viewer at index 0.
        // A post with neither hides the picture.
        if (theme.getType() == 2) {
            row.picture.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImageNoPlaceholder(context, theme.getVideoCover(), row.picture);
            row.picture.setOnClickListener(v -> listener.onVideoClick(theme));
        } else if (images != null && !images.isEmpty()) {
            row.picture.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImageNoPlaceholder(context, images.get(0), row.picture);
            row.picture.setOnClickListener(v -> listener.onImageClick(images, 0));
        } else {
            row.picture.setVisibility(View.GONE);
        }
        row.like.setText((theme.getMyLike() == 1 ? "已赞 " : "赞 ") + theme.getLikes());
        // The flag is the state to move to: a post currently liked (myLike 1) sends false, and any
        // other myLike value sends true.
        row.like.setOnClickListener(v -> listener.onPraiseClick(theme.getId(), theme.getDivcol(), theme.getMyLike() != 1));
        row.comment.setText("评论 " + theme.getComment());
        row.comment.setOnClickListener(v -> listener.onCommentClick(theme.getId(), theme.getDivcol()));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        if (viewType == R.layout.circle_invitation_cover) {
            // The cover row needs no fields, because bindItemHolder finds its image with
            // findViewById on the item view.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return createViewHolder(view, viewType);
    }

    @Override
    public void addItems(List items) {
        // A null list is ignored and leaves the current rows as they are.
        if (items == null) {
            return;
        }
        themes.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List items) {
        if (items == null) {
            return;
        }
        themes.clear();
        themes.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onScreenWidthChanged(int newScreenWidth) {
        notifyDataSetChanged();
    }

    public static class InvitationHolder extends RecyclerView.ViewHolder {
        public final ImageView head;
        public final TextView name;
        public final TextView delete;
        public final TextView content;
        public final ImageView picture;
        public final TextView like;
        public final TextView comment;

        public InvitationHolder(View view) {
            super(view);
            head = view.findViewById(R.id.imgHead);
            name = view.findViewById(R.id.tvName);
            delete = view.findViewById(R.id.tvDelete);
            content = view.findViewById(R.id.tvTitle);
            picture = view.findViewById(R.id.imgPicture);
            like = view.findViewById(R.id.tvLike);
            comment = view.findViewById(R.id.tvComment);
        }
    }
}
