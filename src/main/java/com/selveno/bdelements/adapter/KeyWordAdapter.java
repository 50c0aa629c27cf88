/*
 * Shows a caller-owned list of suggestion strings, one per row from search_keyword_item, and
 * passes the tapped string to an optional listener. The list is held by reference, so the caller
 * edits it and then notifies the adapter. setListener works whether it is called before or after
 * rows are bound, since each click reads the field when it fires.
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

import java.util.List;

/**
 * Search suggestions; a tap hands the word to the listener.
 */
public class KeyWordAdapter extends RecyclerView.Adapter<KeyWordAdapter.KeyHolder> {

    private final Context context;
    private final List<String> words;
    /**
     * Stays null until setListener is called, and taps are ignored until then.
     */
    private OnWordClickListener listener;

    public KeyWordAdapter(Context context, List<String> words) {
        this.context = context;
        this.words = words;
    }

    public void setListener(OnWordClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public KeyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KeyHolder(LayoutInflater.from(context).inflate(R.layout.search_keyword_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull KeyHolder holder, int position) {
        String word = words.get(position);
        holder.text.setText(word);
        // Each bind replaces the row's click handler, so a recycled row always reports the word it
        // now shows.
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

    static class KeyHolder extends RecyclerView.ViewHolder {
        final TextView text;

        KeyHolder(View view) {
            super(view);
            text = view.findViewById(R.id.search_keyword);
        }
    }

    public interface OnWordClickListener {
        void onWordClick(String word);
    }
}
