/*
 * Binds the reply rows nested inside each CommentDialogFirstAdapter row, showing avatar, name,
 * time, address, content and a report button for each reply. Its list is filled through
 * setComments by the parent adapter on each bind, and its click listener uses the parent's
 * OnCommentActionListener type so user and item taps on replies reach the same handler as
 * top-level comments. Unlike the parent it shows no nested replies and no more-replies control.
 */
package com.selveno.bdcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CommentItem;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdreport.views.ReportHelper;
import com.selveno.bdviews.image.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;
import time.TimeFormatter;

public class CommentDialogSecondAdapter extends RecyclerView.Adapter<CommentDialogSecondAdapter.ChildCommentViewHolder> {

    /**
     * Holds CommentItem objects; setComments copies the given elements into this list instead of
     * keeping the caller's list.
     */
    public List comments;
    public Context context;
    public CommentDialogFirstAdapter.OnCommentActionListener listener;
    public final ReportHelper reportHelper;
    /**
     * Read once when the adapter is created; null when no user is stored, so the report button
     * then shows on every reply.
     */
    public String currentUserId;

    public CommentDialogSecondAdapter(Context context) {
        this.context = context;
        comments = new ArrayList();
        reportHelper = new ReportHelper(context, 6, "1663225440690");
        User user = UserSave.getUser(context);
        if (user != null) {
            currentUserId = user.getId();
        }
    }

    @Override
    public ChildCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.asdk_item_comment_child, parent, false);
        return new ChildCommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChildCommentViewHolder holder, int position) {
        // Every handler below is recreated per bind so it captures the reply now at this position.
        CommentItem comment = (CommentItem) comments.get(position);

        GlideImageLoader.loadImageNoPlaceholder(context, comment.getUserPhoto(), holder.avatarImage);
        holder.userNameText.setText(comment.getUserName());
        String time = new TimeFormatter(comment.getCreateTime()).format();
        holder.timeText.setText(time);

        if (TextUtils.isEmpty(comment.getAddress())) {
            // Cleared explicitly so a recycled row does not keep the previous reply's address.
            holder.addressText.setText("");
        } else {
            holder.addressText.setText(comment.getAddress());
        }

        //用户不能举报自己的评论
        if (comment.getUserId().equals(currentUserId)) {
            holder.reportButton.setVisibility(View.GONE);
            holder.reportButton.setOnClickListener(null);
        } else {
            holder.reportButton.setVisibility(View.VISIBLE);
            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportHelper.report(comment.getId(), comment.getDivcol());
                }
            });
        }

        holder.contentText.setText(comment.getContent());

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding is
                // still used.
                if (listener != null) {
                    listener.onUserClick(comment.getUserId());
                }
            }
        });

        holder.userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClick(comment.getUserId());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(comment);
                }
            }
        });


    }

    public void setComments(List comments) {
        this.comments.clear();
        // With null the list is emptied and the method returns before any change notification.
        if (comments == null) {
            return;
        }
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setClickListener(CommentDialogFirstAdapter.OnCommentActionListener listener) {
        // Set by the parent adapter on every bind of its row, just before setComments.
        this.listener = listener;
    }

    public static class ChildCommentViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarImage;
        public TextView userNameText;
        public TextView contentText;
        public TextView timeText;
        public ImageView reportButton;
        public TextView addressText;


        public ChildCommentViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_header);
            userNameText = itemView.findViewById(R.id.tv_user_name);
            contentText = itemView.findViewById(R.id.tv_content);
            timeText = itemView.findViewById(R.id.tv_time);
            reportButton = itemView.findViewById(R.id.report_btn);
            addressText = itemView.findViewById(R.id.tv_user_address);
        }
    }
}
