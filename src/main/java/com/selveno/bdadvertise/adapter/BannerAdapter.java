/*
 * Feeds a RecyclerView an endless, looping banner. It reports Integer.MAX_VALUE items and maps
 * each adapter position back into the item list by modulo, so scrolling in either direction wraps
 * around the same entries. Each bound row loads its item's image through GlideImageLoader with no
 * placeholder, and passes taps to an optional OnItemClickListener with the wrapped index rather
 * than the raw adapter position.
 */
package com.selveno.bdadvertise.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdadvertise.R;
import com.selveno.bdviews.image.BaseImageView;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    public List items;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public BannerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Wraps the huge adapter position into the list: with 3 items, position 7 maps to 7 % 3 =
        // 1. The items list must hold at least one entry before any row is bound, because a modulo
        // by zero throws.
        int targetPos = position % items.size();
        Object item = items.get(targetPos);
        GlideImageLoader.loadImageNoPlaceholder(context, item, holder.imageView);
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a tap reports this item's wrapped index; the listener field is read at click time, so
        // setting it later still takes effect.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, targetPos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public BaseImageView imageView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_banner);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
