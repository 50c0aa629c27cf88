/*
 * Reads a conference id, stream and rate from the intent, fetches the conference detail through
 * ConferenceDetailRepository and puts its name in the title view. initListener reads the extras
 * and creates the repository only when an id is present; initData starts the load only if the
 * repository exists. A missing id therefore shows a toast and loads nothing.
 */
package com.selveno.bdconference.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconference.R;
import com.selveno.bdconference.entity.ConferenceItem;

import app.conference.api.ConferenceDetailRepository;
import toast.ToastUtil;

/**
 * Opens in sensor landscape by default, and loads the conference detail for the id passed in the
 * intent, showing its name.
 */
public class PreViewActivity extends NeedLoginActivity {

    private String conferenceId;
    private int stream;
    private int rate;

    private ConferenceItem conference;
    private ConferenceDetailRepository detailPresenter;

    // A positive flag is added to the intent's flags
    public static void startWithFlags(Context context, int flag, String id, int stream, int rate) {
        Intent i = new Intent(context, PreViewActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (flag > 0) {
            i.addFlags(flag);
        }
        i.putExtra("id", id);
        i.putExtra("stream", stream);
        i.putExtra("rate", rate);
        context.startActivity(i);
    }

    /**
     * Passes 0 as the flag, so only the new-task flag a non-Activity context needs is added.
     */
    public static void start(Context context, String id, int stream, int rate) {
        startWithFlags(context, 0, id, stream, rate);
    }

    @Override
    public void setPortrait() {
        // Locks to landscape and lets the sensor choose either landscape direction.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_pre_view);
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is read only if present, otherwise conferenceId stays null and stream and
            // rate stay 0.
            if (intent.hasExtra("id")) {
                conferenceId = intent.getStringExtra("id");
            }
            if (intent.hasExtra("stream")) {
                stream = intent.getIntExtra("stream", 0);
            }

            if (intent.hasExtra("rate")) {
                rate = intent.getIntExtra("rate", 0);
            }
        }

        if (conferenceId == null) {
            ToastUtil.show("获取会议详情失败，请返回重试");
            // Leaving here keeps detailPresenter null, which is what makes initData skip the load.
            return;
        }

        detailPresenter = new ConferenceDetailRepository(this, new ConferenceDetailRepository.ConferenceDetailCallback() {
            @Override
            public void onLoaded(ConferenceItem conferenceItem) {
                // A successful call can still return no item; that case shows the same toast as a
                // missing id.
                if (conferenceItem == null) {
                    ToastUtil.show("获取会议详情失败，请返回重试");
                } else {
                    // Stored alongside the title so the loaded detail is kept after it is shown.
                    PreViewActivity.this.conference = conferenceItem;
                    ((TextView) findViewById(R.id.title)).setText(conferenceItem.getName());
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void initData() {
        // Null when no id arrived in the intent, so no request is sent.
        if (detailPresenter != null) {
            detailPresenter.loadConference(conferenceId);
        }
    }
}
