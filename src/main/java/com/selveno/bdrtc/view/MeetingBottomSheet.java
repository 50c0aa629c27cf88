/*
 * Bottom-anchored dialog that shows a title over a list of choices and reports the id of the
 * tapped choice to a listener. updateItems swaps the contents of one shared list and notifies the
 * inner adapter, which reads that same list and the listener each time it binds or handles a
 * click. Picking an item does not close the dialog; only the cancel view dismisses it.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdrtc.R;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

public class MeetingBottomSheet extends BaseDialog {

    public TextView titleView, cancelView;
    public NoScrollListview listView;
    public SelectAdapter adapter;
    /**
     * Created once in initView and only changed in place, never reassigned, so the adapter built
     * alongside it keeps seeing current data.
     */
    public List<SelectItem> items;
    public OnItemSelectListener listener;

    public MeetingBottomSheet(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.meeting_bottom_sheet);
        titleView = findViewById(R.id.meeting_sheet_top);
        cancelView = findViewById(R.id.meeting_sheet_cancel);
        listView = findViewById(R.id.meeting_select_list);

        initWindow(true, Gravity.BOTTOM);

        items = new ArrayList<>();
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SelectAdapter();
        listView.setAdapter(adapter);

        // This is the only dismiss call in the class; choosing an item leaves the sheet open
        // unless the listener closes it.
        cancelView.setOnClickListener(view -> {
            dismiss();
        });
    }

    /**
     * Copies the caller's items into the existing list instead of keeping the caller's list, so
     * later changes to selectItems do not show until the next call; notifyDataSetChanged then
     * rebinds every row.
     */
    public void updateItems(String title, List<SelectItem> selectItems) {
        titleView.setText(title);
        items.clear();
        items.addAll(selectItems);
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int id);
    }

    /**
     * A row's data: id is what the listener receives, and a null or empty colour or describe field
     * makes the row fall back to its default look.
     */
    public static class SelectItem {
        public int id;
        public String text, textColor;
        public String describe, describeColor;

        public SelectItem(int id, String text) {
            this.id = id;
            this.text = text;
        }

        public SelectItem(int id, String text, String textColor) {
            this.id = id;
            this.text = text;
            this.textColor = textColor;
        }

        public SelectItem(int id, String text, String textColor, String describe, String describeColor) {
            this.id = id;
            this.text = text;
            this.textColor = textColor;
            this.describe = describe;
            this.describeColor = describeColor;
        }
    }

    public static class SelectViewHolder extends RecyclerView.ViewHolder {

        public TextView textView, describeView;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.meeting_select_text);
            describeView = itemView.findViewById(R.id.meeting_select_describe);
        }
    }

    /**
     * Non-static so it can read the enclosing dialog's items and listener directly.
     */
    public class SelectAdapter extends RecyclerView.Adapter<SelectViewHolder> {

        @NonNull
        @Override
        public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_select, parent, false);
            return new SelectViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull SelectViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(SelectViewHolder holder, int position) {
            SelectItem item = items.get(position);

            // show content
            TextView textView = holder.textView;
            textView.setText(item.text);
            // Both branches set a colour because holders are recycled; without the else, a row
            // with no textColor would keep the colour of whatever item was bound to that view
            // before.
            if (!TextUtils.isEmpty(item.textColor)) {
                textView.setTextColor(Color.parseColor(item.textColor));
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
            }

            // case for describe
            if (TextUtils.isEmpty(item.describe)) {
                // Visibility is set on both paths for the same recycling reason, so a reused row
                // never keeps a stale description.
                holder.describeView.setVisibility(View.GONE);
            } else {
                holder.describeView.setVisibility(View.VISIBLE);
                holder.describeView.setText(item.describe);
                // Only a null describeColor gets the grey default, whereas textColor above also
                // falls back when it is empty.
                if (item.describeColor != null) {
                    holder.describeView.setTextColor(Color.parseColor(item.describeColor));
                } else {
                    holder.describeView.setTextColor(Color.parseColor("#999999"));
                }
            }

            // The listener field is read at click time, not at bind time, so a listener set after
            // the rows are shown still gets clicks; with no listener the tap does nothing.
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) listener.onItemSelected(item.id);
            });
        }
    }
}
