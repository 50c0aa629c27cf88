/*
 * Shows a summary after a meeting ends: a name, a user label, the duration and the attended and
 * absent counts, all passed as intent extras by start under the EXTRA_ keys. initData wires the
 * back image to finish and then copies the extras into the text views found in initView.
 */
package com.selveno.bdrtc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdrtc.R;

import time.TimeUtil;

import app.theme.WindowUtils;

public class MeetingFinishActivity extends NeedLoginActivity {

    /**
     * Keys shared by start and fillIntentData; both read these same fields, so a changed value
     * affects writer and reader together.
     */
    public static String EXTRA_NAME = "name";
    public static String EXTRA_USER = "user";
    public static String EXTRA_TIME = "time";
    public static String EXTRA_ATTEND = "attend";
    public static String EXTRA_ABSENT = "absent";

    public TextView nameView;
    public TextView userView;
    public TextView timeView;
    public TextView attendCountView;
    public TextView absentCountView;
    public ImageView backButton;

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        // Status bar and full-screen settings are applied before the layout is inflated.
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        WindowUtils.setFullScreen(this);
        setContentView(R.layout.activity_meeting_finish);
        nameView = findViewById(R.id.meeting_finish_name);
        userView = findViewById(R.id.meeting_finish_user);
        timeView = findViewById(R.id.meeting_finish_time_long);
        attendCountView = findViewById(R.id.attend_count);
        absentCountView = findViewById(R.id.absent_count);
        backButton = findViewById(R.id.meeting_finish_back);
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
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fillIntentData();
    }

    private void fillIntentData() {
        Intent intent = getIntent();
        // Without an intent the views keep their layout text.
        if (intent == null) {
            return;
        }
        String name = intent.getStringExtra(EXTRA_NAME);
        String user = intent.getStringExtra(EXTRA_USER);
        // Missing extras fall back to -1 for the duration, 1 attended and 0 absent; the -1 is
        // passed to TimeUtil.formatDuration as is.
        long time = intent.getLongExtra(EXTRA_TIME, -1);
        int attend = intent.getIntExtra(EXTRA_ATTEND, 1);
        int absent = intent.getIntExtra(EXTRA_ABSENT, 0);
        // Null strings become empty text instead of being passed to setText.
        nameView.setText(name == null ? "" : name);
        userView.setText(user == null ? "" : user);
        timeView.setText(TimeUtil.formatDuration(time));
        // Concatenating with an empty string passes text rather than an int, which setText would
        // treat as a resource id.
        attendCountView.setText(attend + "");
        absentCountView.setText(absent + "");
    }

    public static void start(Context context, String name, String user, long time, int attend, int absent) {
        Intent data = new Intent(context, MeetingFinishActivity.class);
        data.putExtra(EXTRA_NAME, name);
        data.putExtra(EXTRA_USER, user);
        data.putExtra(EXTRA_TIME, time);
        data.putExtra(EXTRA_ATTEND, attend);
        data.putExtra(EXTRA_ABSENT, absent);
        context.startActivity(data);
    }
}
