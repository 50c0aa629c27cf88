/*
 * Shows one user, whose id arrives in the "id" extra: UserPresenter fills the name, signature and
 * follow label, and user keeps the loaded User for later clicks. FollowPresenter2 sends follow or
 * unfollow, and its callback updates both user and the label, so the next click toggles from the
 * new state. A region circle fragment for the id is added only when PageRegistry has a creator.
 */
package com.milenix.rongmei.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.milenix.rongmei.R;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.activity.FFUserActivity;

import app.account.FollowPresenter2;
import app.account.UserPresenter;
import app.callback.LinkOpener;
import app.callback.RequestCallback;
import app.core.AppConfig;
import toast.ToastUtil;
import app.navigation.PageRegistry;

/**
 * A user's home page: name and profile, links to the user's follows and fans, a follow button
 * for other users (login first), and the user's region circle videos.
 */
public class UserMainPageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null if started without the extra; it is passed on unchanged.
     */
    public String userId;
    public User user;
    public TextView nameView;
    public TextView signatureView;
    public View followButton;
    public UserPresenter userPresenter;
    public FollowPresenter2 followPresenter;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, UserMainPageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", userId);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        userId = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_main_page);
        nameView = findViewById(R.id.name);
        signatureView = findViewById(R.id.signature);
        followButton = findViewById(R.id.follow_btn);
    }

    @Override
    public void initListener() {
        for (int id : new int[]{R.id.back, R.id.follow_count, R.id.fans_count, R.id.follow_btn}) {
            findViewById(id).setOnClickListener(this);
        }
        User me = UserSave.getUser(this);
        // Hidden on one's own page; with no saved user, or a different id, the button shows.
        followButton.setVisibility(me != null && me.getId().equals(userId) ? View.GONE : View.VISIBLE);
        userPresenter = new UserPresenter(this, this, new RequestCallback<User>() {
            @Override
            public void success(User data) {
                // Cached for onClick, which reads name and follow state; until this runs, user
                // stays null.
                user = data;
                nameView.setText(data.getName());
                signatureView.setText(data.getSignature());
                ((TextView) followButton).setText(data.getFollow() == 1 ? "已关注" : "关注");
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
        followPresenter = new FollowPresenter2(new FollowPresenter2.FollowCallback() {
            @Override
            public void onFollowed(String id, int type) {
                if (user != null) {
                    // Keeps the cached state in step so the next click sends the opposite type.
                    user.setFollow(type);
                }
                ((TextView) followButton).setText(type == 1 ? "已关注" : "关注");
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        }, this, this);
    }

    @Override
    public void loadData() {
        userPresenter.loadUser(userId);
        if (PageRegistry.getInstance().getRegionCircleCreator() != null) {
            // commit() runs the transaction later on the main thread, not at once.
            getSupportFragmentManager().beginTransaction().replace(R.id.circle_container,
                    PageRegistry.getInstance().getRegionCircleCreator().createRegionCircleByName(userId)).commit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Before the user loads, the follow and fans lists get an empty name.
        String name = user == null ? "" : user.getName();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.follow_count) {
            // Mode 0 for the follows row, 1 for the fans row.
            FFUserActivity.start(this, userId, name, 0, null);
        } else if (id == R.id.fans_count) {
            FFUserActivity.start(this, userId, name, 1, null);
        } else if (id == R.id.follow_btn) {
            // A guest is sent to login and no follow request is made.
            if (!AppConfig.getInstance(this).isLogin()) {
                LinkOpener.openLogin(this);
                return;
            }
            // Toggles: followed (1) sends 0, anything else sends 1, including when the user hasn't
            // loaded yet.
            int type = user != null && user.getFollow() == 1 ? 0 : 1;
            followPresenter.follow(userId, type, type);
        }
    }
}
