/*
 * Renders products by implementing the data hooks of LoadingRecyclerView.LoadingAdapter: the
 * count, a single view type, holder creation and binding. Each row shows the description, picture,
 * price, sales count and a 1-based rank. Its buy button opens a shop page for that product. The
 * list passed to the constructor is kept as the data source.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;
import app.net.ApiConfig;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.ProductListItem;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.List;

public class ProductListAdapter extends LoadingRecyclerView.LoadingAdapter {

    public List items;
    public final Context context;

    public ProductListAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int i) {
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataItemViewType(int i) {
        // Every data row uses the same layout, and its resource id serves as the view type.
        return R.layout.item_product_list;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Holders of any other type are skipped.
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            ProductListItem item = (ProductListItem) items.get(i);

            holder.title.setText(item.getDescribes());
            GlideImageLoader.loadImageNoPlaceholder(context, item.getPics(), holder.cover);
            holder.price.setText(item.getPrice());
            // Puts a fixed label in front of the sale count.
            holder.sales.setText("已售" + item.getSale());
            // The rank is 1-based, so position 0 shows "1". The empty-string prefix turns the
            // number into text.
            holder.cornerTag.setText("" + (i + 1));

            holder.buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Builds the page address when the button is clicked, so the current API host
                    // is used. The address is that host plus a shop-front goods path, with the
                    // product id as the query parameter.
                    String shopUrl = "https://" + ApiConfig.getInstance().getUrl() + "/pages/shopfront/#/pagesA/goods/goods?id=" + item.getId();
                    LinkOpener.open(shopUrl, context);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView price;
        public TextView sales;
        public TextView buyButton;
        public BaseImageView cover;
        public TextView cornerTag;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tv_title);
            price = v.findViewById(R.id.tv_price);
            sales = v.findViewById(R.id.tv_number);
            buyButton = v.findViewById(R.id.tv_buy);
            cover = v.findViewById(R.id.iv_cover);
            cornerTag = v.findViewById(R.id.tv_corner);
        }
    }

}
