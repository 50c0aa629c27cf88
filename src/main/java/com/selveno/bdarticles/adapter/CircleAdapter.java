/*
 * Inflates item_circle rows whose holder finds a title view; binding leaves the rows as inflated,
 * and the row count comes from items.
 */
package com.selveno.bdarticles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdviews.text.FontTextView;

import java.util.List;

public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.ViewHolder> {
    /**
     * Has no initial value, so a list has to be assigned here before the RecyclerView asks for the
     * count.
     */
    public List items;

    //自定义显示每一项的样式时，需要返回自定义的ViewHolder
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建View
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle, parent, false);
        //创建ViewHolder
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Counts whatever the items list holds; its elements are never read.
        return items.size();
    }

    //继承RecyclerView.ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //定义每个项的控件
        public FontTextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            //查找控件
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
