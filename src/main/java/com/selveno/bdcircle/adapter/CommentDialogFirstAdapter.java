/*
 * Lists top-level comments in a RecyclerView where every row hosts its own
 * CommentDialogSecondAdapter showing that comment's replies. The listener given to
 * setClickListener serves this adapter's clicks and is handed to each row's child adapter on every
 * bind, so taps on replies reach the same handler. setComments and appendComments replace or
 * extend the top-level list, while updateChildren and getChildrenPage let a caller load replies
 * page by page into one comment, keyed by its id. Report buttons are hidden on comments whose user
 * id equals the one read from UserSave at construction.
 */
package com.selveno.bdcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CommentItem;
import com.selveno.bdcircle.views.MoreReplyView;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdreport.views.ReportHelper;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;
import time.TimeFormatter;

public class CommentDialogFirstAdapter extends RecyclerView.Adapter<CommentDialogFirstAdapter.CommentViewHolder> {

    /**
     * Holds CommentItem objects and is cast on every access; positions in it are the adapter
     * positions.
     */
    public final List comments;
    public final Context context;
    /**
     * Read at click time, so setting it after rows are bound still takes effect for top-level
     * clicks; child adapters pick it up at the row's next bind.
     */
    public OnCommentActionListener listener;
    public final ReportHelper reportHelper;
    /**
     * Read once in the constructor; when no user is stored it stays null and every comment shows
     * the report button.
     */
    public String currentUserId;

    public CommentDialogFirstAdapter(Context context) {
        this.context = context;
        comments = new ArrayList();
        reportHelper = new ReportHelper(context, 6, "1663225440690");
        User user = UserSave.getUser(context);
        if (user != null) {
            currentUserId = user.getId();
        }
    }

    /**
     * 用于Update子评论时刷新子评论的视图
     * @param id 子评论的父评论的ID
     * @param children 子评论的内容
     * @param isReset 是否重置（true表示重置，false表示追加）
     */
    public void updateChildren(String id, List children, boolean isReset) {
        // Only the first comment with a matching id is changed; an unknown id changes nothing and
        // triggers no refresh.
        for (Object comment : comments) {
            CommentItem commentItem = (CommentItem) comment;
            if(commentItem.getId().equals(id)) {
                if(isReset) {
                    // A reset replaces the reply list but leaves the page counter as it was.
                    commentItem.setChildren(children);
                } else {
                    // Appending extends the existing reply list and advances the page, e.g. from 1
                    // to 2 after the second page arrives.
                    commentItem.getChildren().addAll(children);
                    //更新子评论的页码
                    commentItem.setChildrenPage(commentItem.getChildrenPage() + 1);
                }
                notifyItemChanged(comments.indexOf(commentItem));
                break;
            }
        }

    }

    public void appendComments(List items) {
        if (items == null) {
            return;
        }
        comments.addAll(items);
        // Announces only the new range starting at the old size, so existing rows are not rebound.
        notifyItemRangeInserted(comments.size() - items.size(), items.size());
    }

    /**
     * 用于获取某一条评论的子评论页数
     * @param id 父评论的评论ID
     * @return 当前的子评论页数
     */
    public int getChildrenPage(String id) {
        for (Object comment : comments) {
            CommentItem commentItem = (CommentItem) comment;
            if (commentItem.getId().equals(id)) {
                // Returns the page counter kept on the item, which updateChildren advances on each
                // append.
                return commentItem.getChildrenPage();
            }
        }

        //未找到对应评论时返回0
        return 0;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.asdk_item_comment, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        CommentItem comment = (CommentItem) comments.get(position);

        GlideImageLoader.loadImageNoPlaceholder(context, comment.getUserPhoto(), holder.avatarImage);
        // Click handlers are recreated on every bind so they capture the comment now bound to this
        // recycled holder.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClick(comment.getUserId());
                }
            }
        });
        holder.userNameText.setText(comment.getUserName());
        holder.userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClick(comment.getUserId());
                }
            }
        });
        String time = new TimeFormatter(comment.getCreateTime()).format();
        holder.timeText.setText(time);

        if (TextUtils.isEmpty(comment.getAddress())) {
            // Cleared explicitly so a recycled row does not keep the previous comment's address.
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
                    // The report call receives only the comment's id and divcol.
                    reportHelper.report(comment.getId(), comment.getDivcol());
                }
            });
        }

        holder.contentText.setText(comment.getContent());

        // The listener is passed down before the replies so reply rows bound by this call already
        // route their clicks.
        holder.childAdapter.setClickListener(listener);
        holder.childAdapter.setComments(comment.getChildren());

        // The more-replies row appears only while fewer replies are loaded than the comment's
        // total: childNum 5 with 2 loaded shows it, 5 with 5 hides it.
        if (comment.getChildNum() > 0 && comment.getChildNum() > comment.getChildren().size()) {
            holder.moreReplyView.setVisibility(View.VISIBLE);
            holder.moreReplyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The whole comment is passed so the caller can read its id and, through
                        // getChildrenPage, choose the next page.
                        listener.onMoreRepliesClick(comment);
                    }
                }
            });
        } else {
            holder.moreReplyView.setVisibility(View.GONE);
            holder.moreReplyView.setOnClickListener(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(comment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setComments(List items) {
        // Clearing first means a null argument leaves the list empty, not unchanged.
        comments.clear();
        if (items == null) {
            notifyDataSetChanged();
            return;
        }
        comments.addAll(items);
        notifyDataSetChanged();
    }

    public void setClickListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarImage;
        public TextView userNameText;
        public TextView contentText;
        public TextView timeText;
        public ImageView reportButton;
        public TextView addressText;
        public NoScrollListview childrenList;
        public CommentDialogSecondAdapter childAdapter;
        public MoreReplyView moreReplyView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_header);
            userNameText = itemView.findViewById(R.id.tv_user_name);
            contentText = itemView.findViewById(R.id.tv_content);
            timeText = itemView.findViewById(R.id.tv_time);
            reportButton = itemView.findViewById(R.id.report_btn);
            childrenList = itemView.findViewById(R.id.children_list);
            moreReplyView = itemView.findViewById(R.id.children_more);
            addressText = itemView.findViewById(R.id.tv_user_address);
            // Each holder creates its own child adapter and layout manager once, so replies are
            // rebound into the same nested list when the row is recycled.
            childAdapter = new CommentDialogSecondAdapter(itemView.getContext());
            childrenList.setAdapter(childAdapter);
            childrenList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }

    /**
     * Shared with CommentDialogSecondAdapter, so one implementation handles clicks from both
     * top-level and reply rows.
     */
    public interface OnCommentActionListener {
        void onUserClick(String userId);
        void onMoreRepliesClick(CommentItem commentItem);
        void onItemClick(CommentItem commentItem);
    }
}
