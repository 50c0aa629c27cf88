/*
 * Shows a paged list of video-call messages with pull-to-refresh and load-more. A refresh resets
 * page to 1. The loader's onSuccess replaces the list when page is 1 and appends otherwise, moving
 * page forward only when rows arrive. Each row colours the sender's name, and rows for an open
 * call (roomStatus 0, msgType 1) get a coloured hint and a click that opens RtcActivity.startRtc.
 */
package com.selveno.grid.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.grid.R;
import com.selveno.grid.entity.Room;

import java.util.ArrayList;
import java.util.List;

import app.grid.request.RoomPageLoader;

import app.callback.DataCallback;

import toast.ToastUtil;

import time.TimeFormatter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.theme.WindowUtils;

public class RtcMessageListActivity extends NeedLoginActivity
        implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    public List<Room> messages;

    public RecyclerView messageList;

    public ImageView backButton;

    public MessageAdapter adapter;

    public CustomSmartRefreshLayout refreshLayout;

    public RoomPageLoader messageLoader;

    /**
     * Number of the next page to request; a refresh sets it back to 1.
     */
    public int page = 1;

    public int pageSize = 10;

    @Override
    public void loadData() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Triggers onRefresh, which makes the first page request; the listeners must be set first
        // for this to load anything.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_rtc_message_list);
        WindowUtils.setLightStatusBarFullscreen(this);
        // 设置通知栏颜色, 当前为透明色
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.rtc_message_back);
        messageList = findViewById(R.id.rtc_message_list);
        refreshLayout = findViewById(R.id.rtc_message_refresh);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        messages = new ArrayList<>();
        adapter = new MessageAdapter();
        messageList.setAdapter(adapter);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.addItemDecoration(new SpaceItemDecoration(15));
        messageLoader = new RoomPageLoader(this, new DataCallback<Room>() {
            @Override
            public void onSuccess(List<Room> page) {
                // Clearing here instead of in onRefresh keeps the old rows on screen until the new
                // first page arrives.
                if (RtcMessageListActivity.this.page == 1) {
                    messages.clear();
                }
                messages.addAll(page);
                // An empty page leaves page unchanged, so the next load-more asks for it again.
                // For example, pages 1 and 2 returning 10 rows each move page to 3, and an empty
                // page 3 keeps it at 3.
                if (page.size() > 0) {
                    RtcMessageListActivity.this.page++;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(int status, String error) {
                ToastUtil.show(error);
            }

            @Override
            public void finish() {
                // The callback does not know whether a refresh or a load-more started the request,
                // so it ends both.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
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
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        messageLoader.loadPage(page, pageSize);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        messageLoader.loadPage(page, pageSize);
    }

    public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rtc_list_adapter, parent, false);
            return new MessageViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            Room room = messages.get(position);
            // The area stands in as the name when the room has no live room.
            String name = room.getArea();
            if (room.getLiveRoom() != null) {
                name = room.getLiveRoom().getUserName();
            }
            String text = name + "  发来视频连线消息。";
            if (room.getRoomStatus() == 0 && room.getMsgType() == 1) {
                text += "   点击进入";
            }
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Colours only the name, from index 0 up to the name's length.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5151")),
                    0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (room.getRoomStatus() == 0 && room.getMsgType() == 1) {
                // The span covers the last four characters, which are exactly the four-character
                // hint appended above.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#43A2FF")),
                        text.length() - 4, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RtcActivity.startRtc(RtcMessageListActivity.this,
                                room.getId(), room.getDivcol());
                    }
                });
            } else {
                // Holders are recycled, so the listener is cleared to keep a closed row from
                // keeping the click of an open row bound there before.
                holder.itemView.setOnClickListener(null);
            }
            holder.describeView.setText(style);
            holder.timeView.setText(new TimeFormatter(room.getCreatetime()).format());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView describeView;
        public TextView timeView;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.message_title);
            describeView = itemView.findViewById(R.id.message_describe);
            timeView = itemView.findViewById(R.id.message_time);
        }
    }
}
