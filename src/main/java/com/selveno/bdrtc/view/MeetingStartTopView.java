/*
 * Shows a meeting's top bar: title, elapsed time and participant count, with back and end buttons
 * passed to MeetingStartTopListener. startTimer takes the elapsed seconds from a start timestamp
 * and starts one single-thread scheduler. The scheduler adds one second per tick and posts the
 * formatted text to the main thread. timeLong is written on the scheduler thread and read on the
 * main thread, so it is volatile and its updates are synchronized on this view.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdrtc.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import time.TimeUtil;

public class MeetingStartTopView extends RelativeLayout implements View.OnClickListener {

    public ImageView backView;
    public TextView timeLongView;
    public TextView nameView;
    public TextView personNumView;
    public TextView overView;
    public MeetingStartTopListener listener;
    public ScheduledExecutorService timer;
    /**
     * Elapsed seconds, advanced by one on each scheduler tick.
     */
    public volatile int timeLong = 0;
    public Context context;
    /**
     * Last value passed to setCount.
     */
    public int count = 0;

    public MeetingStartTopView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_meeting_start_top, this);
        backView = findViewById(R.id.meeting_start_back);
        nameView = findViewById(R.id.meeting_start_name);
        timeLongView = findViewById(R.id.meeting_start_time_long);
        personNumView = findViewById(R.id.meeting_start_person_num);
        overView = findViewById(R.id.meeting_start_over);
        backView.setOnClickListener(this);
        overView.setOnClickListener(this);
    }

    /**
     * startTime is in epoch milliseconds, and whole seconds are kept. For example, a start 90500
     * ms ago gives 90. A null startTime keeps the current count. If the scheduler already exists,
     * a call only resets timeLong and does not add a second scheduler.
     */
    public void startTimer(Long startTime) {
        if (startTime != null) {
            synchronized (this) {
                timeLong = (int) ((System.currentTimeMillis() - startTime)/1000);
            }
        }
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor();
            // The first tick comes after 1 s. With a fixed delay, each wait starts when the
            // previous run ends, so timeLong counts ticks rather than reading the clock.
            timer.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    synchronized (MeetingStartTopView.this) {
                        timeLong++;
                    }
                    // The TextView must be updated on the main thread, so each tick posts its
                    // change to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            timeLongView.setText(TimeUtil.formatDuration(timeLong));

                        }
                    });
                }
            }, 1, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * Stops future ticks. The field still refers to the shut-down executor afterwards, so a later
     * startTimer call only resets timeLong.
     */
    public void stopTimer() {
        if (timer != null) timer.shutdown();
    }

    /**
     * Stores the count and shows it followed by a fixed suffix text, for example 3 becomes "3"
     * plus the suffix.
     */
    public void setCount(int c) {
        this.count = c;
        personNumView.setText(c + "人在会议中");
    }

    public int getCount() {
        return this.count;
    }

    public int getTimeLong(){
        return this.timeLong;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.meeting_start_back) {
            if (listener != null) listener.onBack();
        } else if (v.getId() == R.id.meeting_start_over) {
            if (listener != null) listener.onOver();
        }
    }

    public interface MeetingStartTopListener {
        void onBack();

        void onOver();
    }

    public void setLeaveListener(MeetingStartTopView.MeetingStartTopListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.nameView.setText(title);
    }

    public MeetingStartTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingStartTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
