/*
 * Shows the media accounts of one group by giving AllMediaFragment a one-element "groups" list
 * whose only group carries the "groupId" extra as text.
 */
package com.selveno.bdarticles.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.selveno.bdbase.activity.BaseActivity;

import com.selveno.bdarticles.entity.MediaTypeGroup;
import com.selveno.bdarticles.fragment.AllMediaFragment;

import java.util.ArrayList;

/**
 * The media accounts of one group (extra "groupId").
 */
public class MediaGroupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            MediaTypeGroup group = new MediaTypeGroup();
            // The extra may be of any type and is turned into its text form; with no extras at all
            // the id becomes the text "null".
            group.setId(String.valueOf(getIntent().getExtras() == null ? null : getIntent().getExtras().get("groupId")));
            ArrayList<MediaTypeGroup> groups = new ArrayList<>();
            groups.add(group);
            args.putParcelableArrayList("groups", groups);
            AllMediaFragment fragment = new AllMediaFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
