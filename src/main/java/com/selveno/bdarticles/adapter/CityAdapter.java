/*
 * Lists cities for selection, each row showing a city name plus an optional collapsible block of
 * its child cities. Parent and child rows both report the name and city code to the
 * OnCitySelectedListener given at construction, if there is one. Child rows are built in code by
 * createCityView using colours resolved once in the constructor. Each bind rebuilds the child
 * block and resets it to collapsed, so expand state is not kept when a row is recycled.
 */
package com.selveno.bdarticles.adapter;

import com.selveno.bdarticles.R;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.entity.CityItem;
import com.selveno.bdbase.view.DividerLineView;
import com.selveno.bdviews.text.FontTextView;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    public final Context context;
    public final List cities;
    public final OnCitySelectedListener listener;
    public final int textColor;
    public final int backgroundColor;

    public CityAdapter(List recommendCities, Context context, OnCitySelectedListener listener) {
        // A null list becomes an empty one so getItemCount returns 0; otherwise the caller's list
        // is kept by reference.
        cities = recommendCities == null ? new ArrayList<CityItem>() : recommendCities;
        this.context = context;
        this.listener = listener;
        // Resolved once against the context's theme and shared by every child row createCityView
        // builds.
        backgroundColor = ResourcesCompat.getColor(context.getResources(), R.color.gray_f9, context.getTheme());
        textColor = ResourcesCompat.getColor(context.getResources(), R.color.gray_3, context.getTheme());
    }

    @NonNull
    @Override
    public CityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_city;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CityAdapter.ViewHolder holder, int position) {
        CityItem cityItem = (CityItem) cities.get(position);
        holder.cityView.setText(cityItem.getName());
        holder.cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCitySelected(cityItem.getName(), cityItem.getCityCode());
                }
            }
        });

        List<CityItem> children = cityItem.getChildren();
        // Recycled holders still hold the previous city's children, so the block is cleared,
        // hidden and its label reset to "展开" (expand) before refilling.
        holder.childrenContainer.removeAllViews();
        holder.childrenContainer.setVisibility(View.GONE);
        holder.spreadView.setText("展开");
        if (children != null && children.size() > 0) {
            for (CityItem childCity : children) {
                // Each child is followed by a divider, so 3 children give 6 views in the
                // container.
                holder.childrenContainer.addView(createCityView(childCity));
                holder.childrenContainer.addView(new DividerLineView(context));
            }

            holder.spreadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles on the container's own visibility, switching the label between "展开"
                    // and "收起" (collapse).
                    if (holder.childrenContainer.getVisibility() == View.VISIBLE) {
                        holder.childrenContainer.setVisibility(View.GONE);
                        holder.spreadView.setText("展开");
                    } else {
                        holder.childrenContainer.setVisibility(View.VISIBLE);
                        holder.spreadView.setText("收起");
                    }
                }
            });
        } else {
            // Without children, the toggle listener left over from a recycled holder is removed,
            // so the label does nothing.
            holder.spreadView.setOnClickListener(null);
        }
    }

    public final View createCityView(CityItem cityItem) {
        FontTextView cityView = new FontTextView(context);
        cityView.setText(cityItem.getName());
        cityView.setTextSize(12);
        cityView.setTextColor(textColor);
        cityView.setBackgroundColor(backgroundColor);
        // Each child row fills the width and is 47dp high, converted to pixels by
        // ScreenUtil.dp2px, with 60dp of left padding indenting it.
        cityView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 47)));
        cityView.setPadding(ScreenUtil.dp2px(context, 60), 0, 0, 0);
        cityView.setGravity(Gravity.CENTER_VERTICAL);
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Children report their own name and code, the same way the parent row does.
                    listener.onCitySelected(cityItem.getName(), cityItem.getCityCode());
                }
            }
        });
        return cityView;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public interface OnCitySelectedListener {
        public void onCitySelected(String city, String cityCode);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FontTextView cityView;
        public LinearLayout childrenContainer;
        public FontTextView spreadView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cityView = itemView.findViewById(R.id.city);
            childrenContainer = itemView.findViewById(R.id.children);
            spreadView = itemView.findViewById(R.id.spread);
        }
    }
}
