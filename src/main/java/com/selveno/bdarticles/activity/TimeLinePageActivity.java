/*
 * Hosts a TimeLineFragment for one timeline, keyed and titled by the id and title extras that
 * launch puts on the intent. initView must run before initData, because initData writes into
 * titleText. When the SDK config enables timeline search, a date button opens a date picker. Each
 * selection updates the year, month and day fields, the label and the fragment's date filter
 * through refreshDate.
 */
package com.selveno.bdarticles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.fragment.TimeLineFragment;
import com.selveno.bdarticles.view.NewsDatePickerDialog;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.others.MaqeeTextView;
import com.selveno.bdviews.text.FontTextView;

import java.util.Calendar;
import java.util.Map;

import app.theme.WindowUtils;

public class TimeLinePageActivity extends BaseActivity {

    public FrameLayout fragmentContainer;
    public TimeLineFragment timeLineFragment;
    public MaqeeTextView titleText;
    public BaseImageView backButton;
    public LinearLayout dateButton;
    public FontTextView dateSelectText;
    public LinearLayout pageOut;

    public NewsDatePickerDialog datePicker;

    public int timeLineId;
    public String title;

    /**
     * -1 marks an unset part. month holds the picker's zero-based Calendar value, so refreshDate
     * adds one for display and for the fragment.
     */
    public int year = -1;
    public int month = -1;
    public int day = -1;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            timeLineId = intent.getIntExtra("id", 0);
        }
        titleText.setText(title);

        // replace removes any fragment already in the container before adding the new one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        timeLineFragment = TimeLineFragment.newInstance(timeLineId);
        transaction.replace(R.id.fragment_container, timeLineFragment);
        transaction.show(timeLineFragment);
        transaction.commit();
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
    public void initView() {
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.activity_time_line);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        fragmentContainer = findViewById(R.id.fragment_container);
        dateButton = findViewById(R.id.date_btn);
        dateSelectText = findViewById(R.id.date_select);
        pageOut = findViewById(R.id.page_out);

        // The date button is only ever made visible here; otherwise it keeps the visibility the
        // layout gives it.
        if (ArticleSdkConfig.getInstance().isTimeLineSearch()) {
            dateButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(this::onBackClick);
        dateButton.setOnClickListener(this::onDateClick);
    }

    @Override
    public void loadData() {

    }

    public final void onBackClick(View view) {
        finish();
    }

    public final void onDateClick(View view) {
        showDatePicker();
    }

    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = new NewsDatePickerDialog(this);
        }
        // The listener is set again on every show, so the reused dialog always writes into this
        // activity's fields.
        datePicker.setListener(new NewsDatePickerDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(Map dateInfo) {
                // A key missing from the map, or mapped to null, resets that part to -1.
                year = dateInfo.get(Calendar.YEAR) == null ? -1 : ((Integer) dateInfo.get(Calendar.YEAR)).intValue();
                month = dateInfo.get(Calendar.MONTH) == null ? -1 : ((Integer) dateInfo.get(Calendar.MONTH)).intValue();
                day = dateInfo.get(Calendar.DAY_OF_MONTH) == null ? -1 : ((Integer) dateInfo.get(Calendar.DAY_OF_MONTH)).intValue();

                refreshDate();
            }
        });
        // Preselects the last chosen date, or -1 values if nothing has been picked yet.
        datePicker.setSelectedDate(year, month, day);
        datePicker.show();
    }

    /**
     * Formats the label as year-month-day, with two-digit parts and * for an unset month or day.
     * Month 2 and day 5 render as 03 and 05, month 10 renders as 11, and an unset year shows the
     * placeholder text instead.
     */
    public final void refreshDate() {
        if (year == -1) {
            dateSelectText.setText("选择日期");
        } else {
            StringBuilder date = new StringBuilder();
            date.append(year);
            date.append("-");
            if (month == -1) {
                date.append("*");
            } else {
                // month < 9 means the displayed value month + 1 is at most 9, so it needs a
                // leading zero.
                if (month < 9) {
                    date.append("0");
                    date.append(month + 1);
                } else {
                    date.append(month + 1);
                }
            }
            date.append("-");
            if (day == -1) {
                date.append("*");
            } else {
                if (day < 10) {
                    date.append("0");
                    date.append(day);
                } else {
                    date.append(day);
                }
            }
            dateSelectText.setText(date.toString());
        }
        // Runs even when year is -1; an unset month reaches the fragment as -1 + 1 = 0.
        timeLineFragment.setDate(year, month + 1, day);
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. Any positive flag
     * is added on top.
     */
    public static void launch(Context context, int flag, int timeLineId, String title) {
        Intent intent = new Intent(context, TimeLinePageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (flag > 0) {
            intent.addFlags(flag);
        }
        intent.putExtra("id", timeLineId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    @Override
    public void onStatusBarHeight(int statusHeight) {
        pageOut.setPadding(0, statusHeight, 0, 0);
    }
}
