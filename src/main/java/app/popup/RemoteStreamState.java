/*
 * Builds a white vertical list of centred text rows inside a PopupWindow of the given size, and
 * reports a tap on a row by its index. The listener is read at tap time, not at build time, so it
 * can be set through setItemClickListener or the public field after the popup is built.
 */
package app.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Bottom list popup: one row per item text; a tap reports the row's position to the
 * ItemClickListener (the web page's map-app choice).
 */
public class RemoteStreamState extends PopupWindow {
    public ItemClickListener itemClickListener;

    public RemoteStreamState(Activity activity, List<String> items, int width, int height) {
        super(width, height);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // Converts 14 dp to pixels for the current screen density. For example, at density 2.0
        // each row gets 28 px of padding above and below the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            // A copy of the loop index is needed because the lambda can capture only an
            // effectively final local.
            final int position = i;
            TextView row = new TextView(activity);
            row.setText(items.get(i));
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, padding, 0, padding);
            row.setOnClickListener(v -> {
                // If no listener is set, a tap does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            });
            list.addView(row);
        }
        setContentView(list);
        // A focusable popup takes key input, so the back key goes to the popup rather than to the
        // activity beneath it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
