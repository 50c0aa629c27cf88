/*
 * Shows a list of top-level comments in a RecyclerView. Each row has an avatar, name, location,
 * content, an optional time, a report button and a collapsible list of replies. Callers load rows
 * with addComments or replaceComments. Each bind builds a CommentChildAdapter for that row's
 * replies and hands it the current reply listener, so setCommentListener should run before rows
 * bind. Reply taps from a row or from its replies reach the same OnReplyClickListener, and report
 * taps go to a ReportHelper. The logged-in user's id, read once in the constructor, decides
 * whether a row's report button appears.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdreport.views.ReportHelper;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import time.TimeFormatter;
import app.settings.ShowSettingPrefs;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    public final Context context;
    public final List comments;

    /**
     * Id of the user saved when the adapter is built, or null when none is saved. It is never
     * refreshed, and a null value matches no comment's user id, so every row then shows its report
     * button.
     */
    public String userId;

    /**
     * Read once from ShowSettingPrefs. When false, each row hides its time view instead of filling
     * it.
     */
    public final boolean showTime;
    public final ReportHelper reporter;
    /**
     * May stay null, and then reply taps do nothing. It is also copied into each child adapter
     * when a row binds, so setting a new listener later only reaches replies in rows bound after
     * that.
     */
    public OnReplyClickListener listener;

    public CommentAdapter(Context context) {
        this.context = context;
        reporter = new ReportHelper(context, 2,"1663225440690");
        comments = new ArrayList();
        showTime = ShowSettingPrefs.isVideoTime(context);

        User user = UserSave.getUser(context);
        if (user != null) {
            userId = user.getId();
        }
    }

    /**
     * Appends to the end of the list and redraws every row with notifyDataSetChanged instead of
     * announcing a ranged insert.
     */
    public void addComments(List comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Clears first and then delegates to addComments, so one full refresh shows only the new list.
     */
    public void replaceComments(List comments) {
        this.comments.clear();
        addComments(comments);
    }

    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.art_comment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentAdapter.ViewHolder holder, int position) {
        // The list is untyped, so every element must be a Comment or this cast throws a
        // ClassCastException.
        final Comment comment = (Comment) comments.get(position);

        GlideImageLoader.loadImageWithErrorPlaceholder(context, comment.getHeadpic(), holder.headPic, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        holder.nickname.setText(comment.getUname());
        if (TextUtils.isEmpty(comment.getLocation())) {
            holder.locationView.setText("");
        } else {
            holder.locationView.setText(comment.getLocation());
        }
        holder.contentView.setText(comment.getContent());
        if (showTime) {
            holder.timeView.setText((new TimeFormatter(comment.getCreatetime())).format());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        // Rows written by the current user hide the report button and also drop its click
        // listener, so a recycled holder cannot keep a listener bound to another user's comment.
        if (comment.getUserid().equals(userId)) {
            holder.moreButton.setVisibility(View.GONE);
            holder.moreButton.setOnClickListener(null);
        } else {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setOnClickListener(v -> reportComment(comment, v));
        }
        // With no replies, both the toggle row and the list are hidden, and the label is reset to
        // 查看 so a recycled holder does not keep showing 收起.
        if (comment.getChildrenCount()==0){
            holder.viewReply.setVisibility(View.GONE);
            holder.replyList.setVisibility(View.GONE);
            holder.replyViewText.setText("查看");
        }else{
            holder.replyCount.setText(comment.getChildrenCount()+"");
            holder.viewReply.setVisibility(View.VISIBLE);
            // A new child adapter is made on every bind over this comment's own children list. The
            // comment's id is passed as the parent id that every reply tap in this thread will
            // report.
            CommentChildAdapter commentChildAdapter = new CommentChildAdapter(context, comment.getChildren(),comment.getId());
            commentChildAdapter.setCommentListener(listener);
            holder.replyList.setAdapter(commentChildAdapter);// 设置适配器
            holder.replyList.setLayoutManager(new LinearLayoutManager(context));
            // Each tap flips the reply list and keeps the label in step with it: a visible list
            // shows 收起 and a hidden list shows 查看.
            holder.viewReply.setOnClickListener(v->{
                if (holder.replyList.getVisibility() == View.VISIBLE){
                    holder.replyList.setVisibility(View.GONE);
                    holder.replyViewText.setText("查看");
                }else{
                    holder.replyList.setVisibility(View.VISIBLE);
                    holder.replyViewText.setText("收起");
                }
            });

        }

        // Set again on every bind so the lambda captures this row's comment and not one from an
        // earlier bind of the same holder.
        holder.replyButton.setOnClickListener(v->notifyReply(comment, v));
    }

    private void reportComment(Comment comment, View v) {
        reporter.report(comment.getId(), comment.getDivcol());
    }

    /**
     * For a top-level comment the parent id sent is the comment's own id. Child adapters send the
     * top comment's id instead, so every reply lands in the same thread.
     */
    public final void notifyReply(Comment comment, View v) {
        if (listener != null) {
            listener.onReplyClick(comment, comment.getId());
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView headPic;
        public TextView nickname;
        public TextView contentView;
        public TextView timeView;
        public TextView locationView;
        public TextView replyButton;
        public ImageView moreButton;
        public NoScrollListview replyList;
        public LinearLayout viewReply;
        public TextView replyCount;
        public TextView replyViewText;


        public ViewHolder(View view) {
            super(view);
            headPic = view.findViewById(R.id.headpic);
            contentView = view.findViewById(R.id.content);
            nickname = view.findViewById(R.id.nickname);
            timeView = view.findViewById(R.id.time);
            moreButton = view.findViewById(R.id.comment_more_btn);
            locationView = view.findViewById(R.id.location);
            replyButton = view.findViewById(R.id.reply);
            replyList = view.findViewById(R.id.reply_list);
            viewReply = view.findViewById(R.id.view_reply);
            replyCount = view.findViewById(R.id.reply_count);
            replyViewText = view.findViewById(R.id.reply_view_text);
        }
    }

    /**
     * Receives the comment being answered and the id of the top-level comment that owns the
     * thread.
     */
    public interface OnReplyClickListener {
        void onReplyClick(Comment parent, String parentId);
    }

    public void setCommentListener(OnReplyClickListener listener) {
        this.listener = listener;
    }
}
