/*
 * Builds a titled horizontal list of recommended users entirely in code and loads its first page
 * from the constructor. UserPresenter fills the adapter with page 1 of PAGE_SIZE items. A follow
 * tap either sends the request through FollowPresenter2 or opens login when nobody is logged in.
 * After a successful follow the adapter flips that user's state locally, and errors from both
 * presenters are ignored.
 */
package com.selveno.bdprofile.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selveno.bdprofile.adapter.CommendUserAdapter;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.List;

import account.UserPresenter;
import app.account.FollowPresenter2;
import app.callback.LinkOpener;
import app.core.AppConfig;

/**
 * Element view of recommended users (first page) with follow buttons; following needs a login.
 */
public class UserCommendView extends LinearLayout {
    /**
     * Size of the single page loaded; no later pages are requested from this view.
     */
    public static final int PAGE_SIZE = 10;
    public final Object model;
    public final CommendUserAdapter adapter;

    public UserCommendView(Context context, Object model) {
        super(context);
        this.model = model;
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText("推荐用户");
        addView(title);
        LoadingRecyclerView list = new LoadingRecyclerView(context);
        adapter = new CommendUserAdapter(context);
        list.setupLinearLayout(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), adapter);
        addView(list);
        FollowPresenter2 followPresenter = new FollowPresenter2(new FollowPresenter2.FollowCallback() {
            @Override
            public void onFollowed(String userId, int followType) {
                // updateFollowState flips the stored flag instead of applying followType, so the
                // row stays right only if each tap leads to exactly one success.
                adapter.updateFollowState(userId);
            }

            @Override
            public void error(int code, String msg) {
            }
        }, null, context);
        // Login is checked at tap time, not at construction, so logging in later enables follows
        // without rebuilding the view.
        adapter.setCallback((id, type, position) -> {
            if (AppConfig.getInstance(context).isLogin()) {
                followPresenter.follow(id, type, type);
            } else {
                LinkOpener.openLogin(context);
            }
        });
        // The load starts as soon as the view is built, and setData replaces whatever the adapter
        // holds when the reply comes.
        new UserPresenter(context, null, new UserPresenter.Callback() {
            @Override
            public void onSuccess(List list) {
                adapter.setData(list);
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        }).loadPage(1, PAGE_SIZE);
    }
}
