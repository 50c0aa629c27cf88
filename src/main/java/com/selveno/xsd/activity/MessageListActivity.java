/*
 * Shows a paged list of messages of one type for the stored user, with pull-to-refresh and
 * load-more. initData relies on the views bound in initView, so initView must run first. initData
 * then reads the type, registers for EventBus events, sets the title, and wires the adapter and
 * the presenter callback. loadData requests the first page. pageNum is the state shared by the
 * loads and the callback: page 1 replaces the list, later pages append, and only a non-empty page
 * advances it. EventBus events insert new messages of the shown type at the top and mark read
 * ones.
 */
package com.selveno.xsd.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.xsd.R;
import com.selveno.xsd.adapter.MessageListAdapter;
import com.selveno.xsd.entity.Message;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback.LinkOpener;

import app.theme.WindowUtils;

import idholder.IdHolder;

import request.MessagePresenter;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MessageListActivity extends NeedLoginActivity implements OnRefreshListener, OnLoadMoreListener {
    public CustomSmartRefreshLayout refreshLayout;
    public TextView noMessageText;
    public BaseImageView closeButton;
    public TextView titleText;

    public RecyclerView recyclerView;
    public LoadingView loadingView;

    public MessageListAdapter adapter;
    public MessagePresenter presenter;

    /**
     * Number of the next page to request. It starts at 1, onLoaded advances it after each
     * non-empty page, and onRefresh resets it to 1.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    // 0默认为队伍消息
    public int messageType = 0;
    /**
     * Set by loadData; onRefresh and onLoadMore reuse its id for their requests.
     */
    public User user;

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The optional "type" extra picks which messages are listed; without it the default 0
        // stays.
        if (intent != null && intent.hasExtra("type")) {
            messageType = intent.getIntExtra("type", 0);
        }
        // EventBus rejects registering the same subscriber twice, so registration is skipped when
        // it is already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Needs titleText and messageType, so it must follow initView and the extra read above.
        updateTitle();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new MessageListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        // Results for the first page, refresh and load-more all arrive in this one callback.
        presenter = new MessagePresenter(this, new MessagePresenter.MessageCallback() {

            @Override
            public void onLoaded(List<Message> list) {
                // A null list leaves the adapter, pageNum and the empty text unchanged; finish
                // still hides the indicators.
                if (list == null) {
                    return;
                }
                // pageNum is still the page just requested here, so 1 means a first load or
                // refresh and the old rows are dropped.
                if (pageNum == 1) {
                    adapter.replaceMessages(list);
                } else {
                    adapter.appendMessages(list);
                }

                // Only a non-empty page moves on. For example, 10 rows take it from 1 to 2, 3 rows
                // take it to 3, and an empty page 3 keeps it at 3, so the next load-more asks for
                // page 3 again.
                if (list.size() > 0) {
                    pageNum++;
                }

                // Because of the step above, pageNum is still 1 here only when page 1 came back
                // empty, so the empty text shows only then.
                if (pageNum == 1 && list.size() == 0) {
                    noMessageText.setVisibility(View.VISIBLE);
                } else {
                    noMessageText.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            // Stops both the refresh and the load-more indicator whichever one started the load,
            // and hides the initial loading view once.
            @Override
            public void finish() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_message_list);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        closeButton = findViewById(R.id.close_btn);
        titleText = findViewById(R.id.title);
        recyclerView = findViewById(R.id.msg_list);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        noMessageText = findViewById(R.id.no_msg_text);
        loadingView = findViewById(R.id.loading);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void loadData() {
        // Without a stored user the login screen opens and no request is sent.
        user = UserSave.getUser(this);
        if (user == null) {
            LinkOpener.openLogin(this);
            return;
        }
        presenter.loadMessages(user.getId(), pageNum, pageSize, messageType);
    }

    // 根据所选类型自动调整标题
    public void updateTitle() {
        // Types other than 0 to 5 leave the title as set in the layout.
        switch (messageType) {
            default:
                break;
            case 0:
                titleText.setText("队伍消息");
                break;
            case 1:
                titleText.setText("任务消息");
                break;
            case 2:
                titleText.setText("系统消息");
                break;
            case 3:
                titleText.setText("心愿消息");
                break;
            case 4:
                titleText.setText("审核消息");
                break;
            case 5:
                titleText.setText("点单消息");
                break;
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes onLoaded replace the list rather than append.
        pageNum = 1;
        presenter.loadMessages(user.getId(), pageNum, pageSize, messageType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doNewMessageEvent(Message newMessage) {
        // Events for another message type are ignored, so only matching messages are prepended.
        if (newMessage == null || newMessage.getType() != messageType) {
            return;
        }
        adapter.addMessageFirst(newMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(IdHolder idEvent) {
        // Updates only the row whose message id matches the event's id.
        adapter.markAsRead(idEvent.getId());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNum already points past the last non-empty page, so this fetches the next one.
        presenter.loadMessages(user.getId(), pageNum, pageSize, messageType);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
