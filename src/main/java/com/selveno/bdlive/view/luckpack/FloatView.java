/*
 * Shows a red-pack float with a countdown to the pack's end time and reports taps to a registered
 * callback. setData drives both visibility and text. With no data the float hides, and once the
 * end time has passed a fixed status text replaces the countdown. Taps are forwarded only while
 * both data and a callback are set.
 */
package com.selveno.bdlive.view.luckpack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.RedPackInfo;

import time.TimeUtil;

public class FloatView extends RelativeLayout implements View.OnClickListener{

    public TextView countDownView;
    public RedPackInfo data;
    public FloatView.ClickCallback clickCallback;

    public FloatView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_luck_pack_float, this);
        countDownView = findViewById(R.id.luck_pack_count_down);
        setOnClickListener(this);
    }

    public void setCountDownText(String s) {
        countDownView.setText(s);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no data is set, so a hidden or cleared float never triggers the
        // callback.
        if(data != null && clickCallback != null) {
            clickCallback.onClick();
        }
    }

    public void setClickListener(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setData(RedPackInfo redPackInfo) {
        this.data = redPackInfo;
        if(redPackInfo == null) {
            // INVISIBLE rather than GONE keeps the float's space in the layout while no pack is
            // shown.
            setVisibility(INVISIBLE);
            countDownView.setText("");
            return;
        }
        setVisibility(VISIBLE);
        // Remaining milliseconds. For example, an end time 90,500 ms ahead gives 90 after the
        // division below, because partial seconds are dropped.
        final long count = data.getEndTimeLong() - System.currentTimeMillis();
        if(count <= 0) {
            countDownView.setText("发放中");
            return;
        }
        countDownView.setText(TimeUtil.formatCountDown(count/1000));
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public interface ClickCallback {
        void onClick();
    }
}
