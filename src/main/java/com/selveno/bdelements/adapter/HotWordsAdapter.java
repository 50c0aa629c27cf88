/*
 * Binds a caller-owned list of HotSearch entries to rows inflated from hot_item, each showing its
 * 1-based rank and the entry's name. The adapter stores the list reference and keeps no copy, so
 * changes to the list show only after the caller notifies the adapter. Clicks go through the
 * optional listener from setListener, which can be set or replaced at any time because each click
 * reads the field when it fires.
 */
package com.selveno.bdelements.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.search.HotSearch;

import java.util.List;

/**
 * Numbered hot search words; a tap hands the word to the listener.
 */
public class HotWordsAdapter extends RecyclerView.Adapter<HotWordsAdapter.HotHolder> {

    private final Context context;
    private final List<HotSearch> words;
    /**
     * Null until setListener is called, and taps before then do nothing.
     */
    private OnWordClickListener listener;

    public HotWordsAdapter(Context context, List<HotSearch> words) {
        this.context = context;
        this.words = words;
    }

    public void setListener(OnWordClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public HotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotHolder(LayoutInflater.from(context).inflate(R.layout.hot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HotHolder holder, int position) {
        String word = words.get(position).getName();
        // Rank is position plus one, so position 0 shows 1 and position 4 shows 5.
        holder.index.setText(String.valueOf(position + 1));
        holder.text.setText(word);
        // The word is captured at bind time, and each bind replaces the handler, so a recycled row
        // reports the word it now shows.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onWordClick(word);
            }
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    static class HotHolder extends RecyclerView.ViewHolder {
        final TextView index;
        final TextView text;

        HotHolder(View view) {
            super(view);
            index = view.findViewById(R.id.hot_index);
            text = view.findViewById(R.id.hot_search_text);
        }
    }

    public interface OnWordClickListener {
        void onWordClick(String word);
    }
}
