/*
 * Shows one page of meeting members as a grid of fixed-height cells. Each cell has a name, a tag,
 * mic icons, and either a live video view from RtcManager or a NoCameraView placeholder. The owner
 * fills the page through setMembers, which copies the members and picks a 2-column or 3-column
 * grid and cell height, or through updateRange, which reloads a slice of the manager's user list;
 * both rebind every cell. setUserInfo, setUserStatus and setVolume rebind one part of a single
 * cell, and only while its holder is attached. The show flag marks the page that is on screen, so
 * only that page's binds report video subscriptions to the manager.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rtc2.RtcManager;

import com.selveno.bdrtc.R;
import com.selveno.bdrtc.entity.MeetingMember;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.list.NoScrollListview;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MeetingPageView extends LinearLayout {

    public Context context;
    public RtcManager manager;

    public NoScrollListview listView;
    public MeetingAdapter adapter;
    public GridLayoutManager layoutManager;

    /**
     * Raw list of MeetingMember objects owned by this page; setMembers and updateRange replace its
     * contents, and the adapter reads positions from it.
     */
    public List members;

    /**
     * May stay null, in which case the full-screen button and cell taps do nothing.
     */
    public ItemListener itemListener;
    /**
     * Cell height in pixels, computed by setMembers; it stays 0 until setMembers runs.
     */
    public int itemSize;

    public interface ItemListener {
        void onFullScreenClick();

        void onItemClick(String userId);
    }

    public int itemSpacing;
    /**
     * True only for the page currently on screen; while it is set, binding a cell with video asks
     * the manager to subscribe that member.
     */
    public boolean show = false;

    public MeetingPageView(Context context) {
        super(context);
        init(context);
    }

    public MeetingPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns member user ids in grid order; an empty page gives an empty list.
     */
    public List<String> getUsers() {
        List<String> userIds = new ArrayList<>();
        for (MeetingMember member : (List<MeetingMember>) members) {
            userIds.add(member.getUserId());
        }

        return userIds;
    }

    /**
     * Called from every constructor; the grid starts with two columns until setMembers picks the
     * span.
     */
    public final void init(Context context) {
        this.context = context;
        manager = RtcManager.getInstance();
        LayoutInflater.from(context).inflate(R.layout.view_meeting_page, this);

        listView = findViewById(R.id.view_list);
        members = new ArrayList();
        adapter = new MeetingAdapter();
        layoutManager = new GridLayoutManager(context, 2);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new SpaceItemDecoration(5));
        listView.setAdapter(adapter);
    }

    public void refreshAll() {
        for (int i = 0; i < members.size(); i += 1) {
            setUserInfo(i);
        }
    }

    /**
     * Copies the given members, so later changes to the caller's list, such as a subList view, do
     * not reach this page. With count 4 the grid has two columns and one gap, otherwise three
     * columns and two gaps. For a target of 700 px and a 16 px gap, two columns give (700 - 16) /
     * 2 = 342 and three give (700 - 32) / 3 = 222.
     */
    public void setMembers(List members, int count, int target) {
        this.members.clear();
        this.members.addAll(members);

        if (count == 4) {
            layoutManager.setSpanCount(2);
            itemSpacing = ScreenUtil.dp2px(context, 5);
            itemSize = (target - itemSpacing) / 2;
        } else {
            layoutManager.setSpanCount(3);
            itemSpacing = ScreenUtil.dp2px(context, 2.5f);
            itemSize = (target - itemSpacing * 2) / 3;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads this page's slice from the manager list. end is clamped to the list size but start
     * is not, so start must not exceed the size. Every cell of the page is rebound.
     */
    public void updateRange(int start, int end, int index) {
        members.clear();
        // The slice follows the manager's present order; for start 4, end 8 and six users, only
        // users 4 and 5 are loaded.
        List<MeetingMember> users = manager.getUserList();
        // end 可能越界
        members.addAll(users.subList(start, Math.min(end, users.size())));
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates only the text, tag and mic overlays, not the video, which is why setUserInfo and
     * refreshAll can call it on attached holders alone.
     */
    public final void bindUserInfo(ItemHolder holder, MeetingMember member) {
        holder.usernameView.setText(member.getShowName());

        if (member.isSelf()) {
            holder.reverseButton.setVisibility(VISIBLE);
        } else {
            holder.reverseButton.setVisibility(GONE);
        }

        // The listener is set on every bind, but the button is visible only in the local user's
        // cell.
        holder.reverseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onFullScreenClick();
                }
            }
        });

        // The tag shows only when getHomeowner() returns exactly 1.
        holder.tagView.setVisibility(member.getHomeowner() == 1 ? VISIBLE : GONE);

        // For the local user the mic icons follow whether the manager publishes audio; for others
        // both icons stay hidden unless status is 1, and then the remote audio state picks one.
        if (member.isSelf()) {
            holder.micDisabledView.setVisibility(manager.shouldPublishAudio() ? GONE : VISIBLE);
            holder.micEnabledView.setVisibility(manager.shouldPublishAudio() ? VISIBLE : GONE);
        } else {
            holder.micDisabledView.setVisibility(member.getStatus() == 1 &&
                    !manager.isRemoteAudioActive(member.getRtcId()) ? VISIBLE : GONE);

            holder.micEnabledView.setVisibility(member.getStatus() == 1 &&
                    manager.isRemoteAudioActive(member.getRtcId()) ? VISIBLE : GONE);
        }
    }

    /**
     * Status 1 shows the member's name with the view selected, while 0 and 2 show fixed labels
     * unselected. Any other value leaves whatever the recycled holder showed before.
     */
    public final void bindUserStatus(ItemHolder holder, MeetingMember member) {
        int status = member.getStatus();
        if (status == 1) {
            holder.noCameraView.setData(member.getShowName());
            holder.noCameraView.setSelected(true);
        } else if (status == 0) {
            holder.noCameraView.setData("未接听");
            holder.noCameraView.setSelected(false);
        } else if (status == 2) {
            holder.noCameraView.setData("已离开");
            holder.noCameraView.setSelected(false);
        }
    }

    /**
     * Swaps the enabled-mic icon by isVolume; it does not change that icon's visibility, which
     * bindUserInfo controls.
     */
    public void bindVolume(ItemHolder holder, MeetingMember member) {
        if (member.isVolume()) {
            holder.micEnabledView.setImageResource(R.mipmap.able_speak_volume);
        } else {
            holder.micEnabledView.setImageResource(R.mipmap.enable_speak_volume);
        }
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Caches the child views of one grid cell, looked up once when the holder is created.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemContainer;
        public ImageView reverseButton;
        public FrameLayout surfaceContainer;
        public TextView usernameView;
        public TextView tagView;
        public ImageView micDisabledView;
        public NoCameraView noCameraView;
        public ImageView micEnabledView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.meeting_item_out);
            reverseButton = itemView.findViewById(R.id.meeting_item_reverse);
            surfaceContainer = itemView.findViewById(R.id.surface_container);
            usernameView = itemView.findViewById(R.id.meeting_item_username);
            tagView = itemView.findViewById(R.id.meeting_item_tag);
            micDisabledView = itemView.findViewById(R.id.meeting_item_mac_disable);
            noCameraView = itemView.findViewById(R.id.meeting_item_no_camera);
            micEnabledView = itemView.findViewById(R.id.meeting_item_mac_able);
        }
    }

    /**
     * Binds members by position; every cell is inflated from the same layout and sized at bind
     * time.
     */
    public class MeetingAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_meeting_item, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        public void bindItem(ItemHolder holder, int position) {
            // Each bind reapplies the height from itemSize, so a new span chosen in setMembers
            // takes effect with the notifyDataSetChanged that follows it.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    itemSize);
            holder.itemContainer.setLayoutParams(params);

            MeetingMember member = (MeetingMember) members.get(position);
            bindUserInfo(holder, member);
            bindUserStatus(holder, member);

            View view = manager.getRemoteView(member.getUserId());

            // Video is shown when the remote video for the member's rtc id is active and, for the
            // local user, the camera is also enabled; otherwise the placeholder covers the cell.
            if ((!member.isSelf() ||
                    manager.isCameraEnabled()) &&
                    manager.isRemoteVideoActive(member.getRtcId())) {
                holder.noCameraView.setVisibility(GONE);

                // The full-screen member's view is not placed in the grid; that cell's container
                // is emptied instead.
                if (view != null && !member.getUserId().equals(manager.getFullId())) {
                    try {
                        // A View can have only one parent, so it is detached from any previous
                        // container before being added here; addView would throw otherwise.
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup)
                            ((ViewGroup) parent).removeView(view);

                        holder.surfaceContainer.removeAllViews();
                        holder.surfaceContainer.addView(view);

                        // 刷新成员时判断是否需要播放 list 视频
                        if (show) {
                            // Only the page marked by show asks the manager to subscribe, stamped
                            // with the current time.
                            manager.updateMemberScribe(member.getUserId(), true,
                                    System.currentTimeMillis());
                        }
                    } catch (Exception e) {
                        // 视图挂载失败时忽略
                    }
                } else {
                    holder.surfaceContainer.removeAllViews();
                }
            } else {
                holder.noCameraView.setVisibility(VISIBLE);
            }

            // member is captured per bind, so a recycled holder's tap reports the member it was
            // last bound to.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onItemClick(member.getUserId());
                    }
                }
            });
        }
    }

    /**
     * Out-of-range positions return at once. Positions that are off screen or not yet laid out
     * give null from findViewHolderForAdapterPosition and are skipped.
     */
    public void setUserInfo(int position) {
        if (position < 0 || position >= members.size()) return;

        ItemHolder holder = (ItemHolder) listView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            bindUserInfo(holder, (MeetingMember) members.get(position));
        }
    }

    /**
     * Same guards as setUserInfo, applied to the status placeholder.
     */
    public void setUserStatus(int position) {
        if (position < 0 || position >= members.size()) return;

        ItemHolder holder = (ItemHolder) listView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            bindUserStatus(holder, (MeetingMember) members.get(position));
        }
    }

    /**
     * Same guards as setUserInfo, applied to the enabled-mic icon.
     */
    public void setVolume(int position) {
        if (position < 0 || position >= members.size()) return;

        ItemHolder holder = (ItemHolder) listView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            bindVolume(holder, (MeetingMember) members.get(position));
        }
    }
}
