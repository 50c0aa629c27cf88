/*
 * Fills a RecyclerView with one row per member held by the shared RtcManager, which supplies the
 * row count, the member at each position and each member's video view. Binding moves a member's
 * video view into the row's container, unless the view is null or that member's id equals
 * getFullId(). In those cases the container is emptied and the no-camera view is made visible. One
 * selected row is tracked by position, and a tap moves the selection and reports the tapped member
 * to the listener.
 */
package com.selveno.grid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.grid.R;
import com.selveno.grid.entity.RoomMember;
import com.selveno.grid.views.NoCameraView;

import app.rtc.RtcManager;

public class RtcMemberAdapter extends RecyclerView.Adapter<RtcMemberAdapter.RtcMemberViewHolder> {

    public interface MemberClickListener {
        void onMemberClick(RoomMember member);
    }
    public final Context context;
    public final RtcManager roomManager;
    /**
     * Position of the highlighted row; starting at 0 makes the first row selected before any tap.
     */
    public int selectedPosition = 0;


    public MemberClickListener listener;

    public RtcMemberAdapter(Context context) {
        this.context = context;
        roomManager = RtcManager.getInstance(context);
    }

    public void setListener(MemberClickListener listener) {
        this.listener = listener;
    }

    /**
     * An unknown id gives a negative index and is ignored, so only a row the manager can place
     * gets rebound.
     */
    public void refreshMember(String id) {
        int pos = roomManager.indexOfMember(id);
        if (pos >= 0) {
            notifyItemChanged(pos);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RtcMemberViewHolder holder, final int position) {
        final RoomMember member = roomManager.getMemberAt(position);
        if (member != null) {
            // 获取 rtc 的视图
            View view = roomManager.getVideoView(member.getId());
            // Selection is set again on every bind because a recycled row keeps the selected state
            // of whatever it showed before.
            boolean selected = position == selectedPosition;
            holder.itemView.setSelected(selected);
            holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the live adapter position instead of the bound one, since rows may
                    // shift after binding; tapping the already selected row does nothing. Example:
                    // with selection 0, a tap on row 2 rebinds rows 0 and 2, so setSelected
                    // updates both.
                    int index = holder.getAdapterPosition();
                    if (index != selectedPosition) {
                        int lastPosition = selectedPosition;
                        selectedPosition = index;
                        notifyItemChanged(lastPosition);
                        notifyItemChanged(selectedPosition);
                        if (listener != null) {
                            listener.onMemberClick(member);
                        }
                    }

                }
            });

            holder.noCameraView.setData(member.getName());
            if (view != null && !member.getId().equals(roomManager.getFullId())) {
                // 占位布局 全屏视图不再当前列表显示
                holder.containerLayout.removeAllViews();
                // 判断当前视图否早已经在视图中,如果已经存在 取出
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // A view can have only one parent, which is why it was detached from any earlier
                // row above; addView throws IllegalStateException for a view that still has a
                // parent.
                holder.containerLayout.addView(view);


            } else {
                // 占位布局 全屏视图不再当前列表显示
                holder.containerLayout.removeAllViews();

                holder.noCameraView.setVisibility(View.VISIBLE);

            }

        }
    }

    @NonNull
    @Override
    public RtcMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rtc_member_adapter, parent, false);
        return new RtcMemberViewHolder(itemView);
    }


    public static class RtcMemberViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout containerLayout;

        public NoCameraView noCameraView;

        public RtcMemberViewHolder(@NonNull View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.rtc_member_container);
            noCameraView = itemView.findViewById(R.id.no_camera);
        }
    }

    @Override
    public int getItemCount() {
        return roomManager.getUserCount();
    }
}
