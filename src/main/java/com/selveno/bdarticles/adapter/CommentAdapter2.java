/*
 * Shows the same comment list as CommentAdapter, but with its own item layout and a two-control
 * reply section. A show-more control expands the replies and a collapse control hides them, and
 * only one of the two is visible at a time. Rows load in bulk through replaceComments, or a batch
 * at a time through appendComments, which announces only the inserted range. Each bind builds a
 * CommentChildAdapter2 over the comment's children and passes it the current reply listener, so
 * setCommentListener should be called before rows bind. Reply and report taps from rows and from
 * their replies go to one listener and to a ReportHelper.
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

public class CommentAdapter2 extends RecyclerView.Adapter<CommentAdapter2.ViewHolder> {

    public final Context context;
    public final List comments;

    /**
     * Captured once from the saved user and never refreshed. If it is null, no comment's user id
     * equals it, so report buttons show on every row.
     */
    public String userId;

    /**
     * Read once at construction. When false, every bound row hides its time view.
     */
    public final boolean showTime;
    public final ReportHelper reporter;
    /**
     * Stays null until setCommentListener is called, and until then reply taps are ignored.
     */
    public CommentAdapter2.OnReplyClickListener listener;

    public CommentAdapter2(Context context) {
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
     * Null or empty input does nothing. Otherwise the insert start is computed after addAll. With
     * 10 rows and 5 appended, the size becomes 15, so the start is 15 - 5 = 10 and rows 10 through
     * 14 are announced as inserted, leaving existing rows untouched.
     */
    public void appendComments(List comments) {
        if (comments != null && !comments.isEmpty()) {
            this.comments.addAll(comments);
            notifyItemRangeInserted(this.comments.size() - comments.size(), comments.size());
        }
    }

    /**
     * Expects a non-null list, because the addAll call below throws on null. It refreshes every
     * row, since the old items may differ from the new ones at any position.
     */
    public void replaceComments(List comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public CommentAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.art_comment_item2, parent, false);
        return new CommentAdapter2.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentAdapter2.ViewHolder holder, int position) {
        // Elements of the untyped list must all be Comment instances, or this cast throws.
        final Comment comment = (Comment) comments.get(position);

        GlideImageLoader.loadImageWithErrorPlaceholder(context, comment.getHeadpic(), holder.headPic, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        holder.nickname.setText(comment.getUname());
        if (TextUtils.isEmpty(comment.getLocation())) {
            holder.locationView.setText("");
        } else {
            holder.locationView.setText(comment.getLocation());
        }
        holder.contentView.setText(comment.getContent());
        // Formats the creation time only when the setting is on. Otherwise the view is hidden.
        if (showTime) {
            holder.timeView.setText((new TimeFormatter(comment.getCreatetime())).format());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        // Hides the report control on the current user's own comments and clears its listener, so
        // a recycled holder does not keep a listener for another comment.
        if (comment.getUserid().equals(userId)) {
            holder.moreButton.setVisibility(View.GONE);
            holder.moreButton.setOnClickListener(null);
        } else {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setOnClickListener(v -> reportComment(comment, v));
        }
        // With no replies, the list and both expand controls are hidden, so the row shows nothing
        // about replies.
        if (comment.getChildrenCount()==0){
            holder.replyList.setVisibility(View.GONE);
            holder.showMoreReply.setVisibility(View.GONE);
            holder.collapseMoreReply.setVisibility(View.GONE);
        }else{

            // The reply list starts collapsed on every bind, which also resets a recycled holder
            // that was left expanded.
            holder.replyList.setVisibility(View.GONE);
            // A fresh child adapter for this comment's children. Its parent id is this comment's
            // id, so reply taps inside it report the thread's top comment.
            CommentChildAdapter2 commentChildAdapter = new CommentChildAdapter2(context, comment.getChildren(),comment.getId());
            commentChildAdapter.setCommentListener(listener);
            holder.replyList.setAdapter(commentChildAdapter);// 设置适配器
            holder.replyList.setLayoutManager(new LinearLayoutManager(context));

            holder.showMoreReply.setVisibility(View.VISIBLE);
            holder.collapseMoreReply.setVisibility(View.GONE);
            // Expanding swaps the show control for the collapse control and reveals the list. The
            // collapse listener below undoes exactly these three steps.
            holder.showMoreReply.setOnClickListener(v->{
                holder.showMoreReply.setVisibility(View.GONE);
                holder.collapseMoreReply.setVisibility(View.VISIBLE);
                holder.replyList.setVisibility(View.VISIBLE);
            });
            holder.collapseMoreReply.setOnClickListener(v->{
                holder.collapseMoreReply.setVisibility(View.GONE);
                holder.showMoreReply.setVisibility(View.VISIBLE);
                holder.replyList.setVisibility(View.GONE);
            });

        }

        // Rebound each time so the reply tap carries this row's comment and not one from a
        // previous bind.
        holder.replyButton.setOnClickListener(v->notifyReply(comment, v));
    }

    private void reportComment(Comment comment, View v) {
        reporter.report(comment.getId(), comment.getDivcol());
    }

    /**
     * Passes the comment's own id as the parent id. Replies inside CommentChildAdapter2 pass the
     * top-level id instead.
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
        public TextView replyViewText;
        public LinearLayout showMoreReply;
        public LinearLayout collapseMoreReply;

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
            replyViewText = view.findViewById(R.id.reply_view_text);
            showMoreReply = view.findViewById(R.id.view_show_more_reply);
            collapseMoreReply = view.findViewById(R.id.view_collapse_more_reply);
        }
    }

    /**
     * Receives the comment being answered and the id of the top-level comment of its thread.
     */
    public interface OnReplyClickListener {
        void onReplyClick(Comment parent, String parentId);
    }

    /**
     * Must be set before rows bind for reply taps inside child lists to work, because each child
     * adapter copies the value current at bind time.
     */
    public void setCommentListener(CommentAdapter2.OnReplyClickListener listener) {
        this.listener = listener;
    }
}
