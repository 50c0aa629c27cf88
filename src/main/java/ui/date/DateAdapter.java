/*
 * Adapter that renders DateItem entries as tabs and highlights the one at selectedPosition with a
 * theme colour and a visible underline. With exactly one item it switches to a separate
 * single-item layout showing month and day, with no selection styling. setData and setSelected
 * change state and call notifyDataSetChanged so the attached view redraws.
 */
package ui.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.DateItem;

import java.util.List;

/**
 * 日期切换适配器
 */
public class DateAdapter extends BaseAdapter {

    /**
     * Raw list whose elements getView casts to DateItem; it may be null, which the count, item and
     * id methods report as empty.
     */
    public List items;

    public final Context context;

    public final int unselectedColor;

    public final int selectedColor;

    public int selectedPosition = 0;

    /**
     * Reassigned on every getView call; it only ever refers to the holder of the row being bound.
     */
    public DateViewHolder holder;

    /**
     * selected is stored as given, so the list and the selection change together in a single
     * redraw.
     */
    public void setData(List items, int selected) {
        this.selectedPosition = selected;
        this.items = items;
        notifyDataSetChanged();
    }

    public static class DateViewHolder {

        public TextView dateView;

        public TextView weekView;

        public View lineView;

        public int layoutRes;
    }

    public DateAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // The theme's themeColor attribute wins, with goColor as the fallback when the theme does
        // not define it; try-with-resources recycles the TypedArray.
        try (final TypedArray attrs = context.getTheme().obtainStyledAttributes(null,
                com.selveno.bdviews.R.styleable.themeAttr, 0, 0)) {
            selectedColor = attrs.getColor(com.selveno.bdviews.R.styleable.themeAttr_themeColor,
                    ResourcesCompat.getColor(context.getResources(),
                            com.selveno.bdviews.R.color.goColor,
                            context.getTheme()));
        }
        unselectedColor = ResourcesCompat.getColor(context.getResources(),
                com.selveno.bdviews.R.color.gray_9,
                context.getTheme());
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items == null ? 0 : position;
    }

    public int getSelected() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutRes = R.layout.date_tab_item;
        // The layout depends on list size, and the holder records it so a recycled view inflated
        // for the other layout is not reused.
        if (items.size() == 1) {
            layoutRes = R.layout.date_tab_item_single;
        }
        // The tag check assumes every convertView came from this adapter and carries a
        // DateViewHolder.
        if (convertView == null || ((DateViewHolder) convertView.getTag()).layoutRes != layoutRes) {
            holder = new DateViewHolder();
            holder.layoutRes = layoutRes;
            convertView = View.inflate(context, layoutRes, null);
            holder.dateView = convertView.findViewById(R.id.date);
            holder.weekView = convertView.findViewById(R.id.week);
            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (DateViewHolder) convertView.getTag();
        }
        final DateItem item = (DateItem) items.get(position);
        holder.weekView.setText(((DateItem) items.get(position)).getDayOfWeek());
        // Example: getMonth 5 and getDay 12 give 5月12日; this branch returns before the colour and
        // underline logic, so the selection has no effect here.
        if (items.size() == 1) {
            holder.dateView.setText(item.getMonth() + "月" + item.getDay() + "日");
            return convertView;
        }
        holder.dateView.setText(String.valueOf(item.getDay()));
        // Both branches set the visibility and both colours, so a recycled view never keeps the
        // previous row's highlight.
        if (position == selectedPosition) {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.dateView.setTextColor(selectedColor);
            holder.weekView.setTextColor(selectedColor);
        } else {
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.dateView.setTextColor(unselectedColor);
            holder.weekView.setTextColor(unselectedColor);
        }
        return convertView;
    }

    /**
     * No bounds check: a position outside the list just leaves no tab highlighted.
     */
    public void setSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
