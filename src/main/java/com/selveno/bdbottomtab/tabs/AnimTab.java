/*
 * Bottom tab holding one LottieAnimationView. The animation plays after a delay when the tab is
 * selected, and it is stopped and rewound to its first frame when the tab is deselected.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.selveno.bdbottomtab.BottomTab;
import com.selveno.bdbottomtab.R;

/**
 * Lottie animation played when the tab is selected: a local asset, or a URL when given.
 */
public class AnimTab extends BottomTab {
    public LottieAnimationView animView;
    public int delay;
    /**
     * One Runnable instance is kept in a field so that removeCallbacks can find and cancel a play
     * that is still pending.
     */
    private final Runnable playRunnable = () -> animView.playAnimation();

    public AnimTab(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_tab_anim;
    }

    @Override
    public void setupViews(Context context) {
        animView = findViewById(R.id.tab_anim);
    }

    public void setAnimData(String local, String net, int delay) {
        // A URL takes priority over the local asset. With both null, the view keeps whatever
        // animation it had.
        this.delay = delay;
        if (net != null) {
            animView.setAnimationFromUrl(net);
        } else if (local != null) {
            animView.setAnimation(local);
        }
    }

    @Override
    public void select() {
        super.select();
        // Dropping any pending play first means repeated selection queues only one playback.
        animView.removeCallbacks(playRunnable);
        animView.postDelayed(playRunnable, delay);
    }

    @Override
    public void deselect() {
        super.deselect();
        // Cancels a play still waiting on its delay, which would otherwise start on a tab that is
        // no longer selected.
        animView.removeCallbacks(playRunnable);
        animView.cancelAnimation();
        animView.setProgress(0f);
    }
}
