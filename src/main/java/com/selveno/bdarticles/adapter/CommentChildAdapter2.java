/*
 * Renders the replies under one top-level comment for CommentAdapter2, using a separate item
 * layout but the same binding as CommentChildAdapter. Each reply shows an avatar, name, the
 * answered name, location, content, an optional time, and report and reply buttons. Reply taps are
 * sent to CommentAdapter2's listener type with the parent comment's id, so answers to replies join
 * the top-level thread. Report taps go to a ReportHelper built here, and the report button is
 * hidden when the reply's user id equals the one saved at construction.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdreport.views.ReportHelper;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import java.util.List;

import time.TimeFormatter;
import app.settings.ShowSettingPrefs;

public class CommentChildAdapter2 extends RecyclerView.Adapter<CommentChildAdapter2.ViewHolder> {
    public final Context context;
    /**
     * Kept as the same list object the caller passed in. A null value is allowed and counts as no
     * rows.
     */
    public final List replies;
    public final ReportHelper reporter;
    public String userId;
    /**
     * Id of the owning top-level comment. It is reported on every reply tap instead of the reply's
     * own id.
     */
    public final String parentId;
    /**
     * Set by CommentAdapter2 while binding the parent row. While it is null, reply taps are
     * ignored.
     */
    public CommentAdapter2.OnReplyClickListener listener;
    public final boolean showTime;
    public CommentChildAdapter2(Context context, List comments, String parentId) {
        this.context = context;
        this.replies = comments;
        this.parentId = parentId;
        showTime = ShowSettingPrefs.isVideoTime(context);
        reporter = new ReportHelper(context, 2,"1663225440690");
        User user = UserSave.getUser(context);
        if (user != null) {
            userId = user.getId();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Comment item = (Comment) replies.get(position);
        GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getHeadpic(), holder.headPic, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        holder.username.setText(item.getUname());
        // Shows the name this reply answers, as carried by the reply, separate from the parent
        // comment.
        holder.replyName.setText(item.getReplyUname());
        if (TextUtils.isEmpty(item.getLocation())) {
            holder.addressView.setText("");
        } else {
            holder.addressView.setText(item.getLocation());
        }
        holder.contentView.setText(item.getContent());
        // The time setting is read once in the constructor, so all rows of this adapter follow the
        // same choice.
        if (showTime) {
            holder.timeView.setText((new TimeFormatter(item.getCreatetime())).format());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        // No report control on the current user's replies, and any listener left from a recycled
        // holder is removed.
        if (item.getUserid().equals(userId)) {
            holder.reportButton.setVisibility(View.GONE);
            holder.reportButton.setOnClickListener(null);
        } else {
            holder.reportButton.setVisibility(View.VISIBLE);
            holder.reportButton.setOnClickListener(v -> reportReply(item, v));
        }
        // Rebound each time so the tap carries this reply and not one from an earlier bind of the
        // holder.
        holder.replyButton.setOnClickListener(v -> notifyReply(item, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.art_comment_child_item2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing on size().
        if (replies == null) return 0;
        return replies.size();
    }
    private void reportReply(Comment comment, View v) {
        reporter.report(comment.getId(), comment.getDivcol());
    }

    /**
     * Sends the tapped reply with parentId, and is a no-op without a listener.
     */
    public final void notifyReply(Comment comment, View v) {
        if (listener != null) {
            listener.onReplyClick(comment, parentId);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView headPic;
        public TextView username;
        public TextView contentView;
        public TextView timeView;
        public TextView replyName;
        public TextView addressView;
        public BaseImageView replyIcon;
        public TextView replyButton;
        public ImageView reportButton;
        public ViewHolder(@NonNull View view) {
            super(view);
            headPic = view.findViewById(R.id.headpic);
            username = view.findViewById(R.id.username);
            contentView = view.findViewById(R.id.content);
            timeView = view.findViewById(R.id.time);
            replyButton = view.findViewById(R.id.reply);
            replyIcon = view.findViewById(R.id.reply_icon);
            replyName = view.findViewById(R.id.reply_name);
            reportButton = view.findViewById(R.id.report);
            addressView = view.findViewById(R.id.address);
        }
    }
    public void setCommentListener(CommentAdapter2.OnReplyClickListener listener) {
        this.listener = listener;
    }
}
