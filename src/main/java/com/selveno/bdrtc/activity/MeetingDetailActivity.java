/*
 * Shows one finished meeting's details, passed in as a Parcelable under the "data" extra, and
 * loads its members to split them into an attendee grid and an absentee grid. initData builds the
 * two adapters, reads the logged-in user's id and creates the MeetingMemberLoader whose callback
 * fills the grids. bindDetail, run from loadData, fills the title and times and asks that loader
 * for members, so it needs initData to have run first. The restart button stays disabled until
 * members arrive, and pressing it reopens meeting creation with the loaded members and closes this
 * screen.
 */
package com.selveno.bdrtc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdrtc.R;
import com.selveno.bdrtc.entity.MeetingItem;
import com.selveno.bdrtc.entity.MeetingMember;
import com.selveno.bdrtc.view.CommonTitleView;
import com.selveno.bdviews.list.NoScrollGridView;
import com.wang.avi.AVLoadingIndicatorView;

import app.meeting.MeetingCallManager;
import app.meeting2.MemberListAdapter;
import app.meeting3.MeetingMemberLoader;
import screen.ScreenUtil;
import toast.ToastUtil;
import time.TimeFormatter;
import time.TimeUtil;
import app.theme.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetingDetailActivity extends NeedLoginActivity implements View.OnClickListener {

    public CommonTitleView titleView;
    public TextView meetingTitleView;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView timeLengthView;
    public TextView hostView;
    public TextView memberCountView;
    public NoScrollGridView memberList;
    public TextView unattendCountView;
    public NoScrollGridView unattendList;
    public TextView restartButton;
    public AVLoadingIndicatorView memberLoading;
    public AVLoadingIndicatorView unattendLoading;

    /**
     * Set from the intent in bindDetail; its user id identifies the host and is compared against
     * member ids and currentUserId.
     */
    public MeetingItem meetingItem;
    public MeetingMemberLoader detailPresenter;
    /**
     * Holds the full loaded list, attending and absent alike, and stays null until the first
     * successful load.
     */
    public List<MeetingMember> members;
    public MemberListAdapter memberAdapter;
    public MemberListAdapter unattendAdapter;
    /**
     * Stays null when UserSave has no stored user.
     */
    public String currentUserId;

    @Override
    public void loadData() {
        bindDetail();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_meeting_detail);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        titleView = findViewById(R.id.title_view);
        meetingTitleView = findViewById(R.id.meeting_title);
        startTimeView = findViewById(R.id.meeting_start_time);
        endTimeView = findViewById(R.id.meeting_end_time);
        timeLengthView = findViewById(R.id.meeting_time_long);
        hostView = findViewById(R.id.meeting_host);
        memberCountView = findViewById(R.id.meeting_member_count);
        memberList = findViewById(R.id.meeting_member_list);
        unattendCountView = findViewById(R.id.meeting_unattend_count);
        unattendList = findViewById(R.id.meeting_unattend_list);
        restartButton = findViewById(R.id.restart_btn);
        memberLoading = findViewById(R.id.member_loading);
        unattendLoading = findViewById(R.id.unattend_loading);
        titleView.setTitle("会议详情");
        titleView.setCallback(new CommonTitleView.TitleActionListener() {
            @Override
            public void onBack() {
                MeetingDetailActivity.this.finish();
            }

            @Override
            public void onMore() {

            }
        });
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Recomputes the grid columns the same way as initData so both grids match the current
        // screen width.
        int reducePixels = ScreenUtil.dp2px(this, 30);
        int columns = (ScreenUtil.getScreenWidth(this) - reducePixels) / ScreenUtil.dp2px(this, 51);
        memberList.setNumColumns(columns);
        unattendList.setNumColumns(columns);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        int reducePixels = ScreenUtil.dp2px(this, 30);
        int columns = (ScreenUtil.getScreenWidth(this) - reducePixels) / ScreenUtil.dp2px(this, 51);
        memberList.setNumColumns(columns);
        unattendList.setNumColumns(columns);
    }

    @Override
    public void initData() {
        memberAdapter = new MemberListAdapter(this);
        memberList.setAdapter(memberAdapter);
        // As many 51dp columns as fit into the screen minus a 30dp margin
        int reducePixels = ScreenUtil.dp2px(this, 30);
        // E.g. a 1080 px width with dp2px giving 90 and 153: (1080 - 90) / 153 = 6 after integer
        // division.
        int columns = (ScreenUtil.getScreenWidth(this) - reducePixels) / ScreenUtil.dp2px(this, 51);
        memberList.setNumColumns(columns);
        unattendAdapter = new MemberListAdapter(this);
        unattendList.setAdapter(unattendAdapter);
        unattendList.setNumColumns(columns);
        // Disabled and unclickable so onClick, which reads members, cannot run before the loader
        // callback has set it.
        restartButton.setClickable(false);
        restartButton.setEnabled(false);
        restartButton.setOnClickListener(this);
        User user = UserSave.getUser(this);
        if (user != null) {
            currentUserId = user.getId();
        }
        detailPresenter = new MeetingMemberLoader(this, new MeetingMemberLoader.MembersCallback() {
            @Override
            public void onMembersLoaded(List loadedMembers) {
                // A null result leaves the loading indicators showing and members unchanged.
                if (loadedMembers == null) {
                    return;
                }
                List<MeetingMember> attends = new ArrayList<>();
                List<MeetingMember> unattends = new ArrayList<>();
                for (MeetingMember member : (List<MeetingMember>) loadedMembers) {
                    // The member whose id equals the meeting's user id is shown as host; with no
                    // match hostView keeps its layout text.
                    if (member.getUserId().equals(meetingItem.getUserId())) {
                        hostView.setText(member.getShowName());
                    }
                    // Status 0 marks a member who did not attend
                    if (member.getStatus().intValue() == 0) {
                        unattends.add(member);
                    } else {
                        attends.add(member);
                    }
                }
                memberAdapter.updateMembers(attends);
                unattendAdapter.updateMembers(unattends);
                memberCountView.setText(attends.size() + "人");
                unattendCountView.setText(unattends.size() + "人");
                memberLoading.setVisibility(View.GONE);
                unattendLoading.setVisibility(View.GONE);
                // Stored unfiltered, so onClick later passes absentees along with attendees.
                members = loadedMembers;
                // E.g. three members, the current user is the host and MeetingCallManager reports
                // being in an organisation: the button is shown and enabled; with one member it is
                // hidden even for the host.
                if (members.size() > 1 && currentUserId.equals(meetingItem.getUserId()) && MeetingCallManager.getInstance().isInOrg()) {
                    restartButton.setVisibility(View.VISIBLE);
                    restartButton.setClickable(true);
                    restartButton.setEnabled(true);
                } else {
                    restartButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(int code, String msg) {
                // Only a toast; the loading indicators stay visible and the button stays disabled.
                ToastUtil.show(msg);
            }
        });
    }

    private void bindDetail() {
        Intent intentData = getIntent();
        if (intentData != null) {
            meetingItem = intentData.getParcelableExtra("data");
        }
        // Only visibility changes here; the button stays disabled from initData until
        // onMembersLoaded enables it.
        if (meetingItem.getUserId().equals(currentUserId) && MeetingCallManager.getInstance().isInOrg()) {
            restartButton.setVisibility(View.VISIBLE);
        } else {
            restartButton.setVisibility(View.GONE);
        }
        meetingTitleView.setText(meetingItem.getTitle());
        // Each time is shown only when present, as year, month, day, hours and minutes.
        if (meetingItem.getStartTime() != null) {
            startTimeView.setText(new TimeFormatter(meetingItem.getStartTime()).format("yyyy年M月dd日  HH:mm"));
        }
        if (meetingItem.getEndTime() != null) {
            endTimeView.setText(new TimeFormatter(meetingItem.getEndTime()).format("yyyy年M月dd日  HH:mm"));
        }
        if (meetingItem.getStartTime() != null && meetingItem.getEndTime() != null) {
            // Both values are divided by 1000 before subtracting, so e.g. 4200 and 1500 give 4 - 1
            // = 3 rather than 2.7.
            long timeLong = meetingItem.getEndTime() / 1000 - meetingItem.getStartTime() / 1000;
            timeLengthView.setText(TimeUtil.formatDuration(timeLong));
        }
        // Results arrive through the callback built in initData.
        detailPresenter.loadMembers(meetingItem.getId());
    }

    /**
     * Puts the item under the "data" key that bindDetail reads back.
     */
    public static void start(Context context, MeetingItem data) {
        Intent intent = new Intent(context, MeetingDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Repeats the two-member rule that onMembersLoaded applies when enabling the button.
        if (members.size() < 2) {
            ToastUtil.show("参会人员不能少于两人");
            return;
        }
        // Passes the title, every loaded member and whether getNumJoin equals 1, then finishes so
        // this screen leaves the back stack.
        MeetingCreateActivity.startWithMembers(this, meetingItem.getTitle(), (ArrayList) members, meetingItem.getNumJoin().intValue() == 1);
        finish();
    }
}
