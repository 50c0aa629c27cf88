/*
 * Shows one channel's article list. start or startWithFlags put the channel id in the intent, and
 * onCreate hosts an ArticleFragment for that id in a bare container.
 */
package com.selveno.bdarticles.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.selveno.bdbase.activity.BaseActivity;

import com.selveno.bdarticles.fragment.ArticleFragment;

/**
 * A channel's article list on its own screen.
 */
public class ArticleListActivity extends BaseActivity {

    public static void start(Context context, int channelId) {
        // Zero adds no intent flags.
        startWithFlags(context, channelId, 0);
    }

    public static void startWithFlags(Context context, int channelId, int flags) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra("channelid", channelId);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a container with its own id; content + 1 gives one that
        // differs from the window's content frame.
        container.setId(android.R.id.content + 1);
        setContentView(container);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second list; a missing channel id gives 0.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), ArticleFragment.newInstance(getIntent().getIntExtra("channelid", 0)))
                    .commit();
        }
    }
}
