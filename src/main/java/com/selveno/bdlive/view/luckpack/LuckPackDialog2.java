/*
 * Bottom dialog for joining a red-pack draw. It shows an ad image sized to the screen width, an
 * optional watch-task line, a two-part action button and a countdown to the pack's end time.
 * setData derives the button texts and enabled state from three things: participation, whether a
 * task is attached, and whether joining is allowed. Tapping the button calls attend, which sends a
 * join request. On success it updates the data and texts, and for task packs it notifies the
 * listener.
 */
package com.selveno.bdlive.view.luckpack;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.GlideImageLoader;
import app.live.net.LuckPackJoinTask;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.RedPackInfo;
import com.selveno.bdviews.dialog.BaseDialog;

import screen.ScreenUtil;

import app.callback.RequestCallback;
import time.TimeUtil;

public class LuckPackDialog2 extends BaseDialog {
    public Context context;
    public ImageView adImage;
    public ImageView closeImage;
    public LinearLayout actionLayout;
    public TextView primaryText;
    public TextView secondaryText;
    public RedPackInfo data;
    public TextView countDownView;
    public LuckPackListener luckPackListener;

    public int cornerRadius;
    public RelativeLayout taskLine;
    public TextView taskContent;
    public TextView taskStatus;
    public LuckPackJoinTask joinTask;

    public LuckPackDialog2(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_luck_pack2);
        countDownView =  findViewById(R.id.luck_path_count_down);
        adImage = findViewById(R.id.luck_pack_ad);
        actionLayout = findViewById(R.id.luck_pack_btn);
        closeImage = findViewById(R.id.luck_pack_close);
        taskContent = findViewById(R.id.task_content);
        taskLine = findViewById(R.id.task_line);
        taskStatus = findViewById(R.id.task_status);
        primaryText = findViewById(R.id.luck_pack_btn_text1);
        secondaryText = findViewById(R.id.luck_pack_btn_text2);
        cornerRadius = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12);
        // 678 * 200
        int width = ScreenUtil.getScreenWidth(getContext());
        final int padding = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp20) * 2;
        final int imageViewWidth = width - padding;
        // Keeps the ad at a 678:200 ratio across the width left after dp20 padding on each side.
        // For example, a 1080 px screen with 60 px total padding gives 1020 px wide, and
        // 1020*200/678 ≈ 300.9, which is cast to 300 px.
        final double imageViewHeight = imageViewWidth * 200D / 678D;
        adImage.getLayoutParams().height = (int) imageViewHeight;
        adImage.requestLayout();
        initWindow(true, Gravity.BOTTOM);

        closeImage.setOnClickListener(this::onCloseClick);
        actionLayout.setOnClickListener(this::onActionClick);
    }

    private void onCloseClick(View view) {
        hide();
    }

    private void onActionClick(View view) {
        attend();
    }

    @Override
    public void hide() {
        super.hide();
    }

    public void setCountDownText(String s) {
        countDownView.setText(s);
    }

    public final void attend() {
        // Returns silently when there is no data or the user has already joined, so repeated taps
        // send no second request.
        if(data == null || data.isParticipated()) {
            return;
        }
        // Joining is refused locally when attendEnable is false, using the same texts setData
        // shows in that case.
        if(!data.attendEnable()) {
            primaryText.setText("时长不足  ");
            secondaryText.setText("无法参与");
            return;
        }
        // The task and its callback are built once and reused. The callback reads the data field
        // when the request completes, so it updates whichever pack was set last.
        if(joinTask == null) {
            joinTask = new LuckPackJoinTask(context, null, new RequestCallback<Void>() {
                @Override
                public void error(int rc, String rm) {

                }

                @Override
                public void success(Void result) {
                    data.setParticipated(true);
                    actionLayout.setEnabled(false);
                    // For task type 0 the button goes straight to the waiting texts. For any other
                    // type it shows the start-task text and notifies the listener if one is set.
                    if(data.getTaskType() == 0) {
                        primaryText.setText("已参与抽奖  ");
                        secondaryText.setText("等待开奖");
                    } else {
                        primaryText.setText("开始观看直播任务  ");
                        if(luckPackListener != null) {
                            luckPackListener.onAction();
                        }
                    }
                }

                @Override
                public void finish() {

                }
            });
        }
        joinTask.join(data.getId(), data.getTaskType(), data.getTaskConfig());
    }

    /**
     * Unlike setData, this leaves actionLayout's enabled state alone, and it requires data to be
     * set.
     */
    public void markTaskCompleted() {
        taskStatus.setText("已达成");
        primaryText.setText("已参与抽奖  ");
        secondaryText.setText("等待开奖");
        data.setParticipatedAndCompleted(true);
    }

    public void setData(RedPackInfo data) {
        // A null pack closes the dialog instead of leaving earlier content on screen.
        if(data == null) {
            dismiss();
            return;
        }
        this.data = data;
        final boolean participated = data.isParticipated();
        final boolean participatedAndCompleted = data.isParticipatedAndCompleted();
        if(data.getTaskType() != 0) {
            taskLine.setVisibility(View.VISIBLE);
            taskContent.setText(data.getDurationText());
            taskStatus.setText(participatedAndCompleted ? "已达成" : "未达成");
        } else {
            taskLine.setVisibility(View.GONE);
        }
        final boolean attendEnable = data.attendEnable();
        // The button accepts taps only before participation and only while joining is allowed.
        actionLayout.setEnabled(!participated && attendEnable);
        if(participated) {
            // A joined task pack that is not yet completed changes only the primary text and keeps
            // the current secondary text.
            if(data.getTaskType() != 0 && !participatedAndCompleted) {
                primaryText.setText("还需观看直播  ");
            } else {
                primaryText.setText("已参与抽奖  ");
                secondaryText.setText("等待开奖");
            }
        } else {
            if(attendEnable) {
                primaryText.setText(data.getTaskType() == 0 ? "" : "开始观看直播任务  ");
                secondaryText.setText("参与抽奖");
            } else {
                primaryText.setText("时长不足  ");
                secondaryText.setText("无法参与");
            }
        }
        GlideImageLoader.loadFitXyImage(context, data.getAdImageUrl(), adImage, com.selveno.bdviews.R.drawable.pic_loading_r8, cornerRadius);
        final long countDownTime = data.getEndTimeLong();
        long currentTime = System.currentTimeMillis();
        long count = countDownTime - currentTime;
        // Past the end time the countdown shows zeros. Otherwise it shows whole seconds, so 1,999
        // ms left shows as 1 second.
        if(count <= 0) {
            countDownView.setText("00:00");
            return;
        }
        final long countDownTimeS = count/1000;
        countDownView.setText(TimeUtil.formatCountDown(countDownTimeS));
    }

    public void setSecondaryText(String s) {
        secondaryText.setText(s);
    }

    public void setLuckPackListener(LuckPackListener luckPackListener) {
        this.luckPackListener = luckPackListener;
    }


    public interface LuckPackListener {
        void onAction();
    }
}
