/*
 * Backs a grid with a list of words, one TextView per cell. setData replaces the list and redraws.
 * getView reuses a recycled TextView or makes a new one, and resets its layout each time.
 */
package search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of recommended search words; each cell shows one word.
 */
public class CommendSearchAdapter extends BaseAdapter {
    public final Context context;
    public final List<String> data = new ArrayList<>();

    public CommendSearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> items) {
        data.clear();
        // Copies the items into the adapter's own list, so later changes to the caller's list do
        // not show. Passing null items throws.
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a word across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a TextView is dropped and a new TextView is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        // Padding is in raw pixels, not dp, so the cell height changes with screen density.
        view.setPadding(0, 16, 0, 16);
        view.setText(data.get(position));
        return view;
    }
}
