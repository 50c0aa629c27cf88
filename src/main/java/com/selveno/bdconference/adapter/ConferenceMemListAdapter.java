/*
 * Lists conference members and organisations in one RecyclerView, and each item's getType picks
 * its row. Type 1 gets a member row with name, optional department, avatar and check box; any
 * other type gets an organisation row with name, count and check box. Selection goes through the
 * MemberListener set with setCallback: onCheckChange accepts or rejects each toggle, and only on
 * acceptance does the adapter write isSelected back to the item. Tapping an organisation row calls
 * onItemClick. showDepart and parentClickable are read only while rows are bound, so changing them
 * shows on the next bind.
 */
package com.selveno.bdconference.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdconference.R;
import com.selveno.bdconference.entity.ConferenceMemberSelectItem;
import com.selveno.bdviews.image.CornerImageView;
import app.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ConferenceMemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds member and organisation items in display order. getData returns this same list, so
     * outside changes need a notify call to show.
     */
    public final List<ConferenceMemberSelectItem> items = new ArrayList();
    public final Context context;
    /**
     * When true, organisation check boxes mirror isSelected and report toggles through callback;
     * when false they are disabled.
     */
    public boolean parentClickable;
    public MemberListener callback;
    /**
     * 是否显示单位
     */
    public boolean showDepart;

    public ConferenceMemListAdapter(Context context) {
        this.context = context;
    }


    public void addItems(List<ConferenceMemberSelectItem> items) {
        // Has no null guard, so a null list throws NullPointerException.
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void addItemsAtTop(List<ConferenceMemberSelectItem> items) {
        // Inserting at index 0 keeps the given items' order: [a, b] added to [x] gives [a, b, x].
        this.items.addAll(0, items);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public void selectAll(boolean doSelect) {
        // Sets the flag on every item, members and organisations alike, including rows whose check
        // box is locked in the UI.
        for (ConferenceMemberSelectItem item : this.items)
            item.setSelected(doSelect);
        this.notifyDataSetChanged();
    }

    public List<ConferenceMemberSelectItem> getData() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is also the viewType passed to onCreateViewHolder, where only 1 means member.
        return this.items.get(position).getType();
    }

    /**
     * Counts only type-1 items, so 2 organisations and 3 members give 3.
     */
    public int getUserCount() {
        int userCount = 0;
        for (ConferenceMemberSelectItem item : this.items) {
            if (item.getType() == 1) userCount++;
        }
        return userCount;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ConferenceMemberSelectItem item = this.items.get(position);

        if (holder instanceof MemberViewHolder) {
            MemberViewHolder memberHolder = (MemberViewHolder) holder;
            memberHolder.name.setText(item.getName());
            // The department is shown in parentheses only when showDepart is on and the name is
            // non-empty. The else branch clears text left over from a recycled row.
            if (showDepart && !TextUtils.isEmpty(item.getDepName())) {
                memberHolder.depart.setText("(" + item.getDepName() + ")");
            } else {
                memberHolder.depart.setText("");
            }
            GlideImageLoader.loadImageWithErrorPlaceholder(
                    this.context, item.getPic(), memberHolder.headPic,
                    R.mipmap.pic_loading, R.mipmap.pic_loading);
            // Check state always comes from the item, so a recycled box never keeps the state of
            // an earlier row.
            memberHolder.checkBox.setChecked(item.isSelected());
            // The current user and non-cancelable members are locked. Both listeners are set to
            // null so a recycled row does not keep handlers bound for another item.
            if (item.isSelf() || !item.isCancelable()) {
                memberHolder.checkBox.setEnabled(false);
                holder.itemView.setClickable(false);
                memberHolder.checkBox.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
            } else {
                memberHolder.checkBox.setEnabled(true);
                holder.itemView.setClickable(true);

                // By the time onClick runs the CheckBox has already toggled itself, so isChecked
                // gives the new state. If the callback rejects the change, the box is set
                // unchecked and the item is left alone.
                memberHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean checked = ((MemberViewHolder) holder).checkBox.isChecked();
                        if (ConferenceMemListAdapter.this.callback != null) {
                            if (ConferenceMemListAdapter.this.callback.onCheckChange(item, checked)) {
                                item.setSelected(checked);
                            } else {
                                ((MemberViewHolder) holder).checkBox.setChecked(false);
                            }
                        }
                    }
                });

                // A tap on the row computes the opposite of the current check state. It applies
                // that state to the box and the item only after the callback accepts it; with no
                // callback set, nothing changes.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean toChecked = !((MemberViewHolder) holder).checkBox.isChecked();

                        MemberListener callback = ConferenceMemListAdapter.this.callback;
                        if (callback != null) {
                            if (callback.onCheckChange(item, toChecked)) {
                                ((MemberViewHolder) holder).checkBox.setChecked(toChecked);
                                item.setSelected(toChecked);
                            }
                        }
                    }
                });
            }
        } else if (holder instanceof OrgViewHolder) {
            OrgViewHolder orgHolder = (OrgViewHolder) holder;
            orgHolder.name.setText(item.getName());
            if (parentClickable) {
                // Same accept-or-reject flow as the member check box: the box has already toggled,
                // and a rejected change is set back to unchecked.
                orgHolder.checkBox.setChecked(item.isSelected());
                orgHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean checked = ((OrgViewHolder) holder).checkBox.isChecked();
                        if (ConferenceMemListAdapter.this.callback != null) {
                            if (ConferenceMemListAdapter.this.callback.onCheckChange(item, checked)) {
                                item.setSelected(checked);
                            } else {
                                ((OrgViewHolder) holder).checkBox.setChecked(false);
                            }
                        }
                    }
                });
            } else {
                orgHolder.checkBox.setEnabled(false);
            }
            // Shows the count in parentheses with a unit, so 5 is shown as "(5人)".
            orgHolder.count.setText("(" + item.getCount() + "人)");
            // A tap anywhere on an organisation row outside the check box goes to onItemClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConferenceMemListAdapter.this.callback != null) {
                        ConferenceMemListAdapter.this.callback.onItemClick(item);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // Only viewType 1 gets the member layout; every other value, including unknown ones, gets
        // the organisation layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
            holder = new MemberViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orgnazation, parent, false);
            holder = new OrgViewHolder(view);
        }
        return holder;
    }

    public void setCallback(MemberListener callback) {
        this.callback = callback;
    }

    public void setParentClickable(boolean parentClickable) {
        this.parentClickable = parentClickable;
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView depart;
        public CornerImageView headPic;
        public CheckBox checkBox;

        public MemberViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.name);
            this.checkBox = view.findViewById(R.id.sel_point);
            this.headPic = view.findViewById(R.id.headpic);
            this.depart = view.findViewById(R.id.member_depart);
        }
    }

    public static class OrgViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public CheckBox checkBox;
        public TextView count;

        public OrgViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.name);
            this.checkBox = view.findViewById(R.id.sel_point);
            this.count = view.findViewById(R.id.member_count);
        }
    }

    /**
     * Lets the screen using the adapter decide on selection changes and handle taps on
     * organisation rows.
     */
    public interface MemberListener {
        /**
         * Return true to accept the new check state; false rejects it and the item is not updated.
         */
        boolean onCheckChange(ConferenceMemberSelectItem item, boolean checked);

        /**
         * Called for a tap on an organisation row, whatever parentClickable is.
         */
        void onItemClick(ConferenceMemberSelectItem item);
    }

    public void setShowDepart(boolean showDepart) {
        this.showDepart = showDepart;
    }
}
