/*
 * Backs a ListView with its own copy of a string list. The constructor and updateData fill that
 * copy, and getView binds each row's TextView and click. A tap looks up the listener and the
 * string when it happens, so a listener set later applies to rows already on screen, and so does
 * data replaced by updateData.
 */
package listadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView of strings in the given item layout (a TextView with id "text"); a tap reports the
 * row and its string.
 */
public class SelectAdapter extends BaseAdapter {
    private final Activity activity;
    private final int layoutRes;
    private final List<String> data = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public SelectAdapter(Activity activity, int layoutRes, List<String> data, ItemClickListener itemClickListener) {
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.itemClickListener = itemClickListener;
        if (data != null) {
            // A null list leaves the adapter empty; updateData has no such check and needs a
            // non-null list.
            this.data.addAll(data);
        }
    }

    public void updateData(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so an id follows the position and not the string in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row recycled by the ListView is reused, and only its text and click are bound again.
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutRes, parent, false);
        TextView text = view.findViewById(com.selveno.xsd.R.id.text);
        text.setText(data.get(position));
        // A new listener replaces the old one on every bind, so a reused view reports its current
        // position.
        view.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, data.get(position));
            }
        });
        return view;
    }

    public interface ItemClickListener {
        void onItemClick(int position, String item);
    }
}
