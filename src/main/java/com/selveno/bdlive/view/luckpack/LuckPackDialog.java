/*
 * Dialog with a red-pack ad image, an action button whose text and enabled state follow the pack's
 * draw state, and a countdown to the pack's countdown time. setData fills the views and starts a
 * one-second ticker on a background thread. The ticker posts each refresh to the main thread. It
 * stops when the countdown reaches zero or the dialog is hidden.
 */
package com.selveno.bdlive.view.luckpack;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.GlideImageLoader;

import com.selveno.bdlive.entity.RedPackInfo;
import com.selveno.bdviews.R;
import com.selveno.bdviews.dialog.BaseDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import time.TimeUtil;

public class LuckPackDialog extends BaseDialog {
    public Context context;
    public ImageView adImage;
    public TextView actionButton;
    public RedPackInfo data;
    public TextView countDownView;

    public ScheduledExecutorService countDownExecutor;
    public int cornerRadius;

    protected LuckPackDialog() {
        super(null);
    }

    public void setPacketListener(PacketListener packetListener) {

    }

    /**
     * Runs on the main thread. At or past the target it shows zeros and stops the ticker.
     * Otherwise it shows the whole remaining seconds.
     */
    public final void updateCountDown() {
        final long countDownTime = data.getCountDownTime();
        long currentTime = System.currentTimeMillis();
        long count = countDownTime - currentTime;
        if(count <= 0) {
            countDownView.setText("00:00");
            stopCountDown();
            return;
        }
        final long countDownTimeS = count/1000;
        countDownView.setText(TimeUtil.formatCountDown(countDownTimeS));
    }

    private void postCountDownRefresh() {
        // View updates must happen on the main thread, so each tick from the executor thread is
        // handed to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            updateCountDown();
        });
    }

    private void startCountDown() {
        // The null check keeps repeated setData calls from stacking tickers. The first refresh
        // comes one second after start, because setData has already drawn the initial value.
        if(countDownExecutor == null) {
            countDownExecutor =  Executors.newSingleThreadScheduledExecutor();
            countDownExecutor.scheduleWithFixedDelay(() -> {
                this.postCountDownRefresh();
            }, 1, 1, TimeUnit.SECONDS);
        }
    }

    private void stopCountDown() {
        if(countDownExecutor != null) {
            // Clearing the field lets a later setData start a fresh executor.
            countDownExecutor.shutdown();
            countDownExecutor = null;
        }
    }

    @Override
    public void hide() {
        super.hide();
        stopCountDown();
    }

    public void setData(RedPackInfo data) {
        this.data = data;
        // Three outcomes. If the draw is open and a chance remains, the button is enabled. If the
        // draw is open with no chance, or not open, the button is disabled with different text.
        if(data.isDrawOpen()) {
            if(data.isHasDrawChance()) {
                // 能够参与抽奖
                actionButton.setText("点击开奖");
                actionButton.setEnabled(true);
            } else {
                actionButton.setText("已开奖");
                actionButton.setEnabled(false);
            }
        } else {
            actionButton.setText("等待开奖");
            actionButton.setEnabled(false);
        }
        GlideImageLoader.loadFitXyImage(context, data.getAdImageUrl(), adImage, R.drawable.pic_loading_r12, cornerRadius);
        final long countDownTime = data.getCountDownTime();
        long currentTime = System.currentTimeMillis();
        long count = countDownTime - currentTime;
        if(count <= 0) {
            countDownView.setText("00:00");
        } else {
            final long countDownTimeS = count/1000;
            countDownView.setText(TimeUtil.formatCountDown(countDownTimeS));
        }
        startCountDown();
    }

    public interface PacketListener {}
}
