/*
 * Shows the meeting list screen with a title bar and a button that opens meeting creation. The
 * list reloads its data through refreshUser both in loadData and on every resume, so it is
 * refreshed again when the user comes back from creation or another screen.
 */
package com.selveno.bdrtc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdrtc.R;
import com.selveno.bdrtc.view.CommonTitleView;
import com.selveno.bdrtc.view.MeetingListView;

import app.theme.WindowUtils;

public class OnlineMeetingActivity extends NeedLoginActivity implements View.OnClickListener {

    public CommonTitleView titleView;
    public LinearLayout newMeetingButton;
    public MeetingListView meetingListView;

    @Override
    public void loadData() {
        meetingListView.refreshUser();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_online_meeting);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        titleView = findViewById(R.id.title_view);
        newMeetingButton = findViewById(R.id.new_meeting);
        meetingListView = findViewById(R.id.meeting_list);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void initData() {
        titleView.setTitle("视频会议");
        titleView.setCallback(new CommonTitleView.TitleActionListener() {
            @Override
            public void onBack() {
                OnlineMeetingActivity.this.finish();
            }

            @Override
            public void onMore() {

            }
        });
        // The activity itself handles the click and dispatches it by view id in onClick.
        newMeetingButton.setOnClickListener(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, OnlineMeetingActivity.class));
    }

    @Override
    public void onClick(View v) {
        // The id check limits meeting creation to the new-meeting view.
        if (v.getId() == R.id.new_meeting) {
            MeetingCreateActivity.startCreate(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the refresh if onResume runs before initView has found the list
        // view.
        if (meetingListView != null) {
            meetingListView.refreshUser();
        }
    }
}
