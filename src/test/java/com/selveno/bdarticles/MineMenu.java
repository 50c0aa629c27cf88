package com.selveno.bdarticles;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MainActivity;
import com.selveno.bdarticles.activity.ShortVideoPlayerActivity;
import com.selveno.bdarticles.fragment.ShortVideoFragment;
import com.selveno.bdarticles.fragment.ShortVideoTypeFragment;
import com.selveno.bdarticles.holders.ShortVideoViewHolder;
import com.selveno.bdelements.activity.PageActivity;

import com.milenix.rongmei.Home;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Await;

/** Test helper: the 我的 tab of a started MainActivity, where the articles' 资讯 menu links to their screens. */
public class MineMenu {
    /** Taps the 资讯 item titled title and gives the screen it starts. */
    public static Intent open(String title) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("tab", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        until(() -> Home.find(main.getWindow().getDecorView(), title) != null);
        Home.click(Home.find(main.getWindow().getDecorView(), title));
        return shadowOf(main).getNextStartedActivity();
    }

    /** 我的 > 资讯 > 短视频分类, its first card tapped: the vertical player on that video, laid out. */
    public static ShortVideoPlayerActivity player() throws Exception {
        PageActivity host = Robolectric.buildActivity(PageActivity.class, open("短视频分类")).setup().get();
        ShortVideoTypeFragment types = (ShortVideoTypeFragment) host.getSupportFragmentManager().getFragments().get(0);
        until(() -> !types.fragments.isEmpty() && ((ShortVideoFragment) types.fragments.get(0)).recyclerView != null
                && ((ShortVideoFragment) types.fragments.get(0)).recyclerView.findViewHolderForAdapterPosition(0) instanceof ShortVideoViewHolder);
        ShortVideoFragment feed = (ShortVideoFragment) types.fragments.get(0);
        feed.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the card starts the player from the activity its adapter was given
        android.app.Application app = ApplicationProvider.getApplicationContext();
        Intent play = shadowOf(app).getNextStartedActivity();
        while (!ShortVideoPlayerActivity.class.getName().equals(play.getComponent().getClassName())) {
            play = shadowOf(app).getNextStartedActivity();
        }
        ShortVideoPlayerActivity player = Robolectric.buildActivity(ShortVideoPlayerActivity.class, play).setup().get();
        // the pager lays out its first page once the player (its own threads) has started
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        until(() -> player.adapter.holders.get(0) != null);
        return player;
    }

    /** Await.until with the main looper's clock running (pages load after their pull-to-refresh animation). */
    public static void until(BooleanSupplier condition) throws Exception {
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
