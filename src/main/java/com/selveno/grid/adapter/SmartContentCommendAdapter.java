/*
 * Shows a list of SmartArt entries, one inflated row each, with a two-line title, an optional
 * source and date, a picture and, in display mode 1 only, a coloured tag. Tapping a row hands that
 * entry's link to LinkOpener. Each optional part is hidden or shown again on every bind, because
 * rows are recycled and would otherwise keep the previous entry's state. setItems swaps the whole
 * list and rebinds every row. TagColor supplies the text colour and background pair used for tags.
 */
package com.selveno.grid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdviews.image.CornerImageView;
import com.selveno.grid.R;
import com.selveno.grid.entity.SmartArt;

import java.util.List;

import app.image.GlideImageLoader;
import app.callback.LinkOpener;

import format.NumberFormatter;
import time.TimeFormatter;

public class SmartContentCommendAdapter extends RecyclerView.Adapter<SmartContentCommendAdapter.SmartContentViewHolder> {
    /**
     * Raw list whose elements are cast to SmartArt at bind time, so any other element type throws
     * ClassCastException; it must not be null because getItemCount calls size().
     */
    public List items;
    public final Context context;
    public final int titleColor;
    public final int titleTextSize;
    /**
     * Only the value 1 shows tags; any other value hides them on every row.
     */
    public final int displayMode;

    public SmartContentCommendAdapter(Context context, List items,int displayMode) {
        this.context = context;
        this.items = items;
        // The title colour is resolved once per adapter, not once per row.
        titleColor = context.getResources().getColor(com.selveno.bdviews.R.color.gray_3);
        // 17 goes to TextView.setTextSize(float), which reads it as scaled pixels.
        titleTextSize = 17;
        this.displayMode=displayMode;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Builds a fresh title view for each bind, capped at two lines, using the colour and size
     * fixed in the constructor.
     */
    public final TextView createTitleView(String title) {
        TextView textView = new TextView(context);
        textView.setMaxLines(2);
        textView.setTextSize(titleTextSize);
        textView.setTextColor(titleColor);
        textView.setText(title);
        return textView;
    }

    @Override
    public void onBindViewHolder(final @NonNull SmartContentViewHolder holder, int position) {
        final SmartArt item = (SmartArt) items.get(position);
        // Clears the recycled row's old title first; without this, each rebind would stack another
        // TextView in the layout.
        holder.titleLayout.removeAllViews();
        holder.titleLayout.addView(createTitleView(item.getTitle()));

        // Null and empty street names both hide the source line; the VISIBLE branch is needed
        // because a recycled row may still be hidden.
        if (item.getStreetName() == null || TextUtils.isEmpty(item.getStreetName())) {
            holder.sourceView.setVisibility(View.GONE);
        } else {
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.sourceView.setText(NumberFormatter.format(item.getStreetName()));
        }
        // A null publish time hides the date; otherwise a new TimeFormatter is built from it on
        // each bind.
        if (item.getPubtimeL() == null) {
            holder.dateView.setVisibility(View.GONE);
        } else {
            holder.dateView.setVisibility(View.VISIBLE);
            TimeFormatter timeFormatter = new TimeFormatter(item.getPubtimeL());
            holder.dateView.setText(timeFormatter.format());
        }

        if (item.getPhoto() != null) {
            // The loading picture serves as both the placeholder and the error image.
            GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getPhoto(), holder.imageView, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        } else {
            // A reused row would otherwise keep the previous item's picture.
            holder.imageView.setImageResource(com.selveno.bdbase.R.mipmap.pic_loading);
        }

        // 标签只在显示模式 1 下展示
        if (displayMode==1&&!TextUtils.isEmpty(item.getLable())) {
            holder.tagView.setVisibility(View.VISIBLE);
            String lable=item.getLable();
            holder.tagView.setText(lable);
            // A switch on a String compares with equals, so only exact labels match. Two labels
            // map to RED and two to GREEN, and the two BLUE cases give the same result as the
            // default, which covers every other label.
            switch (lable){
                case "社区建设联建":
                    holder.tagView.setTextColor(TagColor.RED.textColor);
                    holder.tagView.setBackgroundResource(TagColor.RED.backgroundRes);
                    break;
                case "平安创建联抓":
                    holder.tagView.setTextColor(TagColor.BLUE.textColor);
                    holder.tagView.setBackgroundResource(TagColor.BLUE.backgroundRes);
                    break;
                case "疫情防控联管":
                    holder.tagView.setTextColor(TagColor.BLUE.textColor);
                    holder.tagView.setBackgroundResource(TagColor.BLUE.backgroundRes);
                    break;
                case "党建工作联谋":
                    holder.tagView.setTextColor(TagColor.RED.textColor);
                    holder.tagView.setBackgroundResource(TagColor.RED.backgroundRes);
                    break;
                case "文化活动联办":
                    holder.tagView.setTextColor(TagColor.GREEN.textColor);
                    holder.tagView.setBackgroundResource(TagColor.GREEN.backgroundRes);
                    break;
                case "城市文明联创":
                    holder.tagView.setTextColor(TagColor.GREEN.textColor);
                    holder.tagView.setBackgroundResource(TagColor.GREEN.backgroundRes);
                    break;
                default:
                    holder.tagView.setTextColor(TagColor.BLUE.textColor);
                    holder.tagView.setBackgroundResource(TagColor.BLUE.backgroundRes);
                    break;
            }
        }else{
            // Hidden when the mode is not 1 or the label is null or empty, since TextUtils.isEmpty
            // treats null as empty.
            holder.tagView.setVisibility(View.GONE);
        }

        // Replaced on each bind, so a recycled row opens the link of the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOpener.open(item.getLink(), context);
            }
        });
    }
    @NonNull
    @Override
    public SmartContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_content_list_item, parent, false);
        return new SmartContentViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the five child views once per inflated row, so binding needs no findViewById calls.
     */
    public static class SmartContentViewHolder extends RecyclerView.ViewHolder {

        public CornerImageView imageView;
        public LinearLayout titleLayout;//标题
        public TextView sourceView;//来源
        public TextView dateView;//日期

        public TextView tagView;

        public SmartContentViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            titleLayout =  itemView.findViewById(R.id.title);
            sourceView =  itemView.findViewById(R.id.source);
            dateView =  itemView.findViewById(R.id.date);
            tagView =  itemView.findViewById(R.id.tag);
        }
    }

    /**
     * Each constant pairs a parsed text colour with a tag background drawable; onBindViewHolder
     * applies both fields together.
     */
    public enum TagColor {
        BLUE(Color.parseColor("#2373EC"), R.drawable.smart_tag_blue),
        RED(Color.parseColor("#FF7D7D"), R.drawable.smart_tag_red),
        GREEN(Color.parseColor("#64D267"), R.drawable.smart_tag_green);

        public int textColor;
        public int backgroundRes;

        TagColor(int textColor, int backgroundRes) {
            this.textColor = textColor;
            this.backgroundRes = backgroundRes;
        }
    }
}
