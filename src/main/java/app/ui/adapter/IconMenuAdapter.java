/*
 * Shows a list of IconItem entries in an AdapterView, each as an icon with an optional title, and
 * opens the item's link when the row is clicked. The list passed in is used directly and may be
 * null, in which case the adapter reports no items. The showTitle flag and a 6dp padding, resolved
 * once in the constructor, apply to every row; the padding goes to GlideImageLoader with the icon.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.IconItem;
import com.selveno.bdviews.image.BaseImageView;

import java.util.List;

public class IconMenuAdapter extends BaseAdapter {
    public final List items;
    public final Context context;
    public boolean showTitle;
    public int padding;
    /**
     * Holds only the holder of the most recently bound row; every getView reassigns it.
     */
    public ViewHolder holder;

    public IconMenuAdapter(Context context, List items, boolean showTitle) {
        this.context = context;
        this.items = items;
        this.showTitle = showTitle;
        padding = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp6);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is the position itself.
        return items == null ? 0 : i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are recycled: a view is inflated only when none is supplied, and its holder is
        // stored as the view's tag for reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.element_icon_menu_item, null);
            holder.title = view.findViewById(R.id.title);
            holder.image = view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Visibility is set on every bind, so a recycled row follows the current showTitle value.
        holder.title.setVisibility(showTitle?View.VISIBLE:View.GONE);
        holder.title.setText(((IconItem)items.get(i)).getTitle());
        GlideImageLoader.loadImageWithTransform(context, ((IconItem)items.get(i)).getIcon(), holder.image, com.selveno.bdviews.R.drawable.pic_loading_r6, padding);
        // A new click listener is set on each bind, so a recycled view opens the link for the
        // position it now shows.
        view.setOnClickListener((v)->openLink(i,v));
        return view;
    }

    /**
     * Looks the item up again by position at click time and passes its link and the context to
     * LinkOpener.
     */
    public final void openLink(int i, View v) {
        IconItem item = (IconItem) items.get(i);
        LinkOpener.open(item.getLink(),context);
    }

    public static class ViewHolder {
        public TextView title;
        public BaseImageView image;
    }
}
