/*
 * Shows goods rows with a check box and keeps the picked goods in a separate list, in tap order.
 * Selection works by Goods equality (contains and remove), so each row's check state is recomputed
 * on bind rather than stored in the row. setItems replaces the list and clears the selection,
 * while appendItems adds a page and keeps it. Each tap toggles membership, redraws that row and
 * then notifies the listener, which can read getSelected.
 */
package com.selveno.bdshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdshop.R;
import com.selveno.bdshop.entity.Goods;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;

/**
 * A store's goods with a check box each; tapping a row toggles it, in the order tapped, and tells
 * the listener.
 */
public class GoodsMultiSelectAdapter extends RecyclerView.Adapter<GoodsMultiSelectAdapter.ViewHolder> {
    private final Context context;
    private final List<Goods> items = new ArrayList<>();
    /**
     * Picked goods in tap order. getSelected returns this live list, not a copy, so later taps
     * change what a caller holds.
     */
    private final List<Goods> selected = new ArrayList<>();
    private OnSelectListener listener;

    public GoodsMultiSelectAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<Goods> goods) {
        items.clear();
        // Selections are cleared along with the old items, so none of them refers to goods that
        // are no longer listed.
        selected.clear();
        items.addAll(goods);
        notifyDataSetChanged();
    }

    public void appendItems(List<Goods> goods) {
        int start = items.size();
        items.addAll(goods);
        // Only the new range is announced, so existing rows and their check marks stay as they
        // are.
        notifyItemRangeInserted(start, goods.size());
    }

    public List<Goods> getSelected() {
        return selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_multi_select, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Goods goods = items.get(position);
        holder.nameText.setText(goods.getName());
        holder.priceText.setText("¥" + goods.getPrice());
        // Set from selected on every bind, because a recycled holder would otherwise show a
        // previous row's state.
        holder.checkBox.setChecked(selected.contains(goods));
        GlideImageLoader.loadImageNoPlaceholder(context, goods.getPic(), holder.photo);
        holder.itemView.setOnClickListener(v -> {
            // remove returns false when the goods was not picked, and it is then added, so one tap
            // toggles. For example, with [A] selected, tapping B gives [A, B] and tapping A then
            // gives [B].
            if (!selected.remove(goods)) {
                selected.add(goods);
            }
            // Position is read at click time because the holder may have moved since it was bound.
            notifyItemChanged(holder.getAbsoluteAdapterPosition());
            if (listener != null) {
                listener.onSelected();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnSelectListener {
        void onSelected();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final ImageView photo;
        final TextView nameText;
        final TextView priceText;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check);
            photo = itemView.findViewById(R.id.photo);
            nameText = itemView.findViewById(R.id.name);
            priceText = itemView.findViewById(R.id.price);
        }
    }
}
