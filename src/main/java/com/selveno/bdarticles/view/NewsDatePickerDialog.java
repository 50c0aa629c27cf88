/*
 * Bottom-anchored dialog that wraps a DateTimePickerView limited to the range from the configured
 * timeline start up to the present. Confirm passes the picker's selected-date map to the listener,
 * if one is set, and hides the dialog; cancel only hides it.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.pickerviw.DateTimePickerView;
import com.selveno.bdviews.text.FontTextView;

import java.util.Map;

import time.TimeFormatter;

public class NewsDatePickerDialog extends BaseDialog implements View.OnClickListener {

    public DateTimePickerView picker;

    public FontTextView confirmBtn;

    public FontTextView cancelBtn;

    /**
     * May stay null; confirm still hides the dialog.
     */
    public OnDateSelectListener listener;

    public NewsDatePickerDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.tl_dialog_news_date_picker);
        picker = findViewById(R.id.date_picker);
        confirmBtn = findViewById(R.id.sub_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        //初始化位置
        initWindow(true, Gravity.BOTTOM);
        // The start date comes from the config string parsed as yyyy-MM-dd, and the end date is
        // the current time.
        picker.setStartDate(new TimeFormatter(ArticleSdkConfig.getInstance().getTimeLineStart(),"yyyy-MM-dd").getCalendar());
        picker.setEndDate(new TimeFormatter().getCalendar());

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Forwards the date unchanged to the picker.
     */
    public void setSelectedDate(int year, int month, int day) {
        picker.selectDate(year, month, day);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            Map<Integer, Integer> result = picker.getSelectedDateMayNon();

            if (listener != null) {
                listener.onDateSelected(result);
            }
            // hide() keeps the dialog object, so the same instance can be shown again.
            hide();
        } else if (v == cancelBtn) {
            hide();
        }
    }

    /**
     * Receives the picker's selection as a raw Map.
     */
    public interface OnDateSelectListener {
        void onDateSelected(Map result);
    }

    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }
}
