/*
 * Fetches a hot news list once in initData into hotList. The numbered list and both ways into
 * HotVoiceReadActivity share that list. The read button passes the whole list, and a row tap
 * passes the list plus that row's position. A non-200 code, null data or an error leaves the list
 * unchanged.
 */
package com.selveno.bdelements.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.R;
import com.selveno.bdelements.activity.HotVoiceReadActivity;
import com.selveno.bdelements.entity.DigitalServices;

import java.util.ArrayList;
import java.util.List;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import e3.ApiService;

/**
 * Hot news to be read aloud: tapping an item reads from it on, the read button reads them all.
 */
public class HotVoiceFragment extends BaseFragment {

    /**
     * Shared by the fragment, the adapter and both launch calls. Each successful answer refills
     * the same object rather than replacing it.
     */
    private final ArrayList<DigitalServices> hotList = new ArrayList<>();
    private HotAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_hot_voice;
    }

    @Override
    public void initViews(View view) {
        RecyclerView listView = view.findViewById(R.id.hot_text_list);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new HotAdapter();
        listView.setAdapter(adapter);
        view.findViewById(R.id.hot_voice_read).setOnClickListener(v -> {
            // Guards against taps before data arrives or after an empty answer, so the reader is
            // never started with an empty list.
            if (!hotList.isEmpty()) {
                HotVoiceReadActivity.start(activity, hotList);
            }
        });
    }

    @Override
    public void initData() {
        new RxPresenter(activity, this) {
            @Override
            public void onResult(Result result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    hotList.clear();
                    // The data is assumed to hold DigitalServices items, and the raw cast does not
                    // check the elements.
                    hotList.addAll((List<DigitalServices>) result.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError() {
            }
        }.subscribe(RetrofitFactory.get(activity).getRetrofit().create(ApiService.class).getHotServices());
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void onPageResume() {
    }

    class HotAdapter extends RecyclerView.Adapter<HotHolder> {

        @NonNull
        @Override
        public HotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HotHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_voice_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HotHolder holder, int position) {
            // Numbers count from 1: position 0 shows 1 and position 9 shows 10.
            holder.index.setText(String.valueOf(position + 1));
            holder.title.setText(hotList.get(position).getArticleTitle());
            // The position is read at click time, not bind time, so it matches the row even if
            // items shifted since binding. It is NO_POSITION (-1) while the row is being removed.
            holder.itemView.setOnClickListener(v -> HotVoiceReadActivity.startAt(activity, hotList, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return hotList.size();
        }
    }

    static class HotHolder extends RecyclerView.ViewHolder {
        final TextView index;
        final TextView title;

        HotHolder(View view) {
            super(view);
            index = view.findViewById(R.id.hot_index);
            title = view.findViewById(R.id.hot_title);
        }
    }
}
