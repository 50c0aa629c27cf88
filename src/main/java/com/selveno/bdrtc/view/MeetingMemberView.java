/*
 * Full-screen dialog listing meeting members in two groups, attending and absent, with invite,
 * mute-all and re-invite actions passed to a listener. refreshMembers rebuilds both groups from
 * RtcManager's user list, fills in the counts and shows the host-only bottom bar. A one-second
 * background timer posts refreshReInvitable to the main thread, and that method marks absent
 * members as re-invitable once they have waited over a minute. The absent adapter then shows a
 * status text and an invite button for those members, and stopTimer shuts the timer down.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdrtc.R;
import com.selveno.bdrtc.entity.MeetingMember;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.rtc2.RtcManager;

import toast.ToastUtil;

public class MeetingMemberView extends BaseDialog implements View.OnClickListener {

    public Context context;
    public ImageView hideView;
    public TextView attendCountView, absentCountView;
    public NoScrollListview attendList, absentList;
    public TextView inviteView, muteAllView, relieveMuteView, inviteAllView;
    public LinearLayout bottomLayout;

    /**
     * Both lists are refilled in place by refreshMembers and are read directly by the two
     * adapters.
     */
    public List<MeetingMember> attendMembers, absentMembers;
    public AttendAdapter attendAdapter;
    public AbsentAdapter absentAdapter;
    public MemberActionListener listener;
    public RtcManager rtcManager;
    public String selfId;
    /**
     * firstLoad limits the status-based re-invitable setup in refreshMembers to its first run, so
     * later refreshes do not overwrite flags the timer has set.
     */
    public boolean selfIsHomeowner, firstLoad = true;

    /**
     * The scheduler starts in initView and keeps ticking until stopTimer is called.
     */
    public ScheduledExecutorService scheduler;
    public Runnable refreshTask;

    public MeetingMemberView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.view_meeting_member);

        hideView = findViewById(R.id.member_hide);
        attendCountView = findViewById(R.id.member_attend_count);
        absentCountView = findViewById(R.id.member_absent_count);
        attendList = findViewById(R.id.member_attend_list);
        absentList = findViewById(R.id.member_absent_list);
        inviteView = findViewById(R.id.member_invite);
        muteAllView = findViewById(R.id.all_mute);
        relieveMuteView = findViewById(R.id.relieve_all_mute);
        inviteAllView = findViewById(R.id.member_invite_all);
        bottomLayout = findViewById(R.id.member_bottom);

        initWindow(false, Gravity.FILL);

        rtcManager = RtcManager.getInstance();
        User user = UserSave.getUser(context);
        if (user != null) selfId = user.getId();

        hideView.setOnClickListener(this);
        inviteView.setOnClickListener(this);
        muteAllView.setOnClickListener(this);
        relieveMuteView.setOnClickListener(this);
        inviteAllView.setOnClickListener(this);

        attendMembers = new ArrayList<>();
        absentMembers = new ArrayList<>();
        attendAdapter = new AttendAdapter();
        absentAdapter = new AbsentAdapter();

        attendList.setLayoutManager(new LinearLayoutManager(context));
        absentList.setLayoutManager(new LinearLayoutManager(context));
        attendList.setAdapter(attendAdapter);
        absentList.setAdapter(absentAdapter);

        // tick every 1s
        scheduler = Executors.newSingleThreadScheduledExecutor();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // The tick runs on the scheduler's own thread, so the work is posted to the main
                // looper, where the member lists and adapters are touched.
                new Handler(Looper.getMainLooper()).post(() -> refreshReInvitable());
            }
        };
        // The first tick comes one second after setup, then one second after each tick ends.
        scheduler.scheduleWithFixedDelay(refreshTask, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Flags a member once their wait has gone past 60,000 ms. For example, a wait time 61,000 ms
     * before now gives 61000 > 60000, so it returns true; exactly 60,000 ms gives false until the
     * next tick.
     */
    public final boolean checkReInvitable(MeetingMember member) {
        long now = System.currentTimeMillis();
        Long beginTime = member.getWaitTime();
        // A null or negative wait time means no wait is being timed, so the member is left
        // unchanged and the method returns false.
        if (beginTime != null && beginTime >= 0) {
            if (now - beginTime > 60 * 1000) {
                member.setReInvitable(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Posted to the UI thread by the scheduler tick.
     */
    public final void refreshReInvitable() {
        // Nothing is checked or redrawn while there are no absent members.
        if (absentMembers == null || absentMembers.size() == 0) return;

        boolean toNotify = false;
        for (MeetingMember member : absentMembers) {
            // Once one member flips to re-invitable in a tick, toNotify is true and the other
            // members are not checked until the next tick, so at most one member changes per
            // second.
            if (!member.isReInvitable() && !toNotify) {
                toNotify = checkReInvitable(member);
            }
        }

        if (toNotify) {
            // This method already runs on the main thread from the tick, so this post just queues
            // the notify as a later main-thread message.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    absentAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.member_hide) {
            // case for hide
            dismiss();
        } else if (id == R.id.member_invite) {
            if (listener != null) {
                listener.onInvite();
            }
        } else if (id == R.id.all_mute) {
            // The argument is the listener's release flag: false asks to mute everyone, and true,
            // from the relieve button, asks to lift the mute.
            if (listener != null) listener.onSetAllMute(false);
        } else if (id == R.id.relieve_all_mute) {
            if (listener != null) listener.onSetAllMute(true);
        } else if (id == R.id.member_invite_all) {
            // Only absent members already flagged re-invitable are collected; if none are, a toast
            // is shown and the listener is not called.
            List<String> reInviteList = new ArrayList<>();
            for (MeetingMember member : absentMembers) {
                if (member.isReInvitable()) reInviteList.add(member.getUserId());
            }
            if (reInviteList.size() == 0) {
                ToastUtil.show("没有可邀请成员");
            } else {
                if (listener != null) listener.onInviteAll(reInviteList);
            }
        }
    }

    /**
     * Sorts members by status: 1 means attending and any other value means absent. The list is
     * cleared and refilled each time, so duplicates from earlier calls never build up.
     */
    public void refreshMembers() {
        // case for refresh
        selfIsHomeowner = rtcManager.isSelfHomeowner();
        List<MeetingMember> members = rtcManager.getUserList();
        attendMembers.clear();
        absentMembers.clear();
        for (MeetingMember member : members) {
            if (member.getStatus() == 1) {
                // is attend
                attendMembers.add(member);
            } else {
                // case for absent
                if (firstLoad) {
                    // On the first load, an absent member with status 2 can be re-invited at once
                    // and every other absent member starts out not re-invitable. After that, the
                    // flags change only through the timer or the member objects themselves.
                    member.setReInvitable(member.getStatus() == 2);
                }
                absentMembers.add(member);
            }
        }
        // Cleared after the loop, so even a first call with an empty member list uses up the
        // first-load setup.
        firstLoad = false;

        attendCountView.setText(attendMembers.size() + "");
        absentCountView.setText(absentMembers.size() + "");

        attendAdapter.notifyDataSetChanged();
        absentAdapter.notifyDataSetChanged();

        // The bottom action bar is shown only when the local user is the host and hidden
        // otherwise.
        if (selfIsHomeowner) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public void stopTimer() {
        scheduler.shutdown();
        scheduler = null;
    }

    public class AttendAdapter extends RecyclerView.Adapter<AttendViewHolder> {

        @NonNull
        @Override
        public AttendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attend_member, parent, false);
            return new AttendViewHolder(cardView);
        }

        @Override
        public int getItemCount() {
            return attendMembers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull AttendViewHolder holder, int position) {
            bindAttend(holder, position);
        }

        public void bindAttend(AttendViewHolder holder, int position) {
            MeetingMember member = attendMembers.get(position);
            GlideImageLoader.loadImageWithErrorPlaceholder(context, member.getPhoto(), holder.photoView,
                    R.mipmap.pic_loading, R.mipmap.pic_loading);

            // case for name
            TextView nameView = holder.nameView;
            nameView.setText(member.getShowName());

            // case for mac
            if (member.isSelf()) {
                // The mic icon shows as selected when audio is off: for the local user that is
                // when audio is not being published, and for others when their remote audio is not
                // active.
                holder.macView.setSelected(!rtcManager.shouldPublishAudio());
            } else {
                holder.macView.setSelected(!rtcManager.isRemoteAudioActive(member.getRtcId()));
            }

            // case for listener
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) listener.onMemberClick(member);
            });
        }
    }

    public class AbsentAdapter extends RecyclerView.Adapter<AbsentViewHolder> {

        @NonNull
        @Override
        public AbsentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_absent_member, parent, false);
            return new AbsentViewHolder(cardView);
        }

        @Override
        public int getItemCount() {
            return absentMembers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull AbsentViewHolder holder, int position) {
            bindAbsent(holder, position);
        }

        public void bindAbsent(AbsentViewHolder holder, int position) {
            MeetingMember member = absentMembers.get(position);

            GlideImageLoader.loadImageWithErrorPlaceholder(context, member.getPhoto(), holder.photoView,
                    R.mipmap.pic_loading, R.mipmap.pic_loading);
            holder.nameView.setText(member.getShowName());

            // A re-invitable member with status 2 shows as having left, and any other re-invitable
            // member as not answered; both show the invite button. A member who is not yet
            // re-invitable shows as waiting, with the button hidden.
            if (member.isReInvitable()) {
                // case can be re-invited
                if (member.getStatus() == 2) {
                    // case for left
                    holder.statusView.setText("已离开");
                    holder.inviteView.setVisibility(View.VISIBLE);
                } else {
                    // case not join
                    holder.statusView.setText("未接听");
                    holder.inviteView.setVisibility(View.VISIBLE);
                }
            } else {
                // case still waiting
                holder.statusView.setText("等待接听中");
                holder.inviteView.setVisibility(View.GONE);
            }

            // The click handler is set even while the invite button is hidden, but it can only be
            // tapped once the button is shown.
            holder.inviteView.setOnClickListener(view -> {
                if (listener != null) listener.onInviteMember(member.getUserId());
            });
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) listener.onMemberClick(member);
            });
        }
    }

    public static class AttendViewHolder extends RecyclerView.ViewHolder {

        public final CornerImageView photoView;
        public final TextView nameView;
        public final ImageView macView, moreView;

        public AttendViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.attend_user_photo);
            nameView = itemView.findViewById(R.id.attend_user_name);
            macView = itemView.findViewById(R.id.attend_user_mac);
            moreView = itemView.findViewById(R.id.attend_user_more);
        }
    }

    public static class AbsentViewHolder extends RecyclerView.ViewHolder {

        public CornerImageView photoView;
        public TextView nameView, statusView, inviteView;
        public ImageView moreView;

        public AbsentViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.absent_user_photo);
            nameView = itemView.findViewById(R.id.absent_user_name);
            statusView = itemView.findViewById(R.id.absent_user_status);
            inviteView = itemView.findViewById(R.id.absent_user_invite);
            moreView = itemView.findViewById(R.id.absent_user_more);
        }
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * Of these callbacks, only onInviteAll, onSetAllMute, onInvite, onMemberClick and
     * onInviteMember are called by this class.
     */
    public interface MemberActionListener {
        void onInviteAll(List<String> userIdList);

        void onSetAllMute(boolean release);

        void onInvite();

        void onMemberClick(MeetingMember member);

        void onInviteMember(String userId);

        void onMemberMuteChanged(String userId, boolean release);

        void onMuteAllChanged(boolean release);
    }
}
