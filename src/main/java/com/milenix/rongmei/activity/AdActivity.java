/*
 * Counts a splash screen down once a second and leaves on timeout or skip; leave runs its handover
 * only once.
 */
package com.milenix.rongmei.activity;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.milenix.rongmei.R;
import com.selveno.bdbase.activity.BaseActivity;

import app.callback.AppLifecycle;

/**
 * Splash ad: shown for SECONDS seconds with a skip button counting down, then hands over to the
 * main screen through AppLifecycle.handleAdOrInit (which also starts the background init).
 */
public class AdActivity extends BaseActivity {
    public static final int SECONDS = 3;

    public TextView skipView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int left = SECONDS;
    public boolean done;

    @Override
    public void initView() {
        setContentView(R.layout.activity_ad);
        skipView = findViewById(R.id.skip);
    }

    @Override
    public void initListener() {
        skipView.setOnClickListener(v -> leave());
    }

    @Override
    public void loadData() {
        tick();
    }

    public final void tick() {
        if (done) {
            return;
        }
        // With SECONDS 3 the button reads 3, 2, 1 a second apart, and the fourth tick leaves,
        // about three seconds in.
        if (left <= 0) {
            leave();
            return;
        }
        skipView.setText("跳过 " + left);
        left--;
        handler.postDelayed(this::tick, 1000L);
    }

    public final void leave() {
        // Skip and the timer can both call here; done lets only the first hand over and start the
        // main flow.
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacksAndMessages(null);
        AppLifecycle.getInstance().handleAdOrInit(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending tick so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
