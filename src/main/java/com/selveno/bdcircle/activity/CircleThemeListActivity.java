/*
 * Hosts a CircleListFragment for one topic under a title bar with a back button. start sends the
 * topic id as a string, along with the list type and the title. initData reads them back, with
 * list type 3 as the default when the extra is missing, and puts the fragment into list_container.
 */
package com.selveno.bdcircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.fragment.CircleListFragment;

/**
 * A topic's posts in their own screen: the title above the circle post list of the given list
 * type (3 = topic with its cover, 4 = topic videos and posts).
 */
public class CircleThemeListActivity extends BaseActivity {

    public static void start(Context context, int topicId, int listType, String title) {
        Intent intent = new Intent(context, CircleThemeListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Stored as a String because the fragment is given its id as text in initData.
        intent.putExtra("id", String.valueOf(topicId));
        intent.putExtra("listType", listType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_circle_theme_list);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        int listType = getIntent().getIntExtra("listType", 3);
        // The last argument is true only for list type 3; any other type passes false.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.list_container, CircleListFragment.newInstance(listType, getIntent().getStringExtra("id"), null, listType == 3))
                .commit();
    }
}
