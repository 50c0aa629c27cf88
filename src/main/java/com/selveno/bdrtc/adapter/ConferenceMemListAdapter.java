/*
 * Shows a mixed list of people and organization nodes for picking conference members, one
 * ConferenceMemberSelectItem per row, and each item's type picks the row layout. The selection
 * shown on screen is read at bind time from the static ConferenceMultiView sets selectedUserIds,
 * lockedUserIds and selectedDepartIds, not from each item's own flag. A tap on a selection icon,
 * or on a member row, goes through SelectCallback.onSelectChange, which may refuse the change;
 * only an accepted change updates the item flag and the icon. Tapping an organization row passes
 * the node to onOrgClick, and setData, addData and clearData each redraw the whole list.
 */
package com.selveno.bdrtc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdrtc.R;
import com.selveno.bdrtc.entity.ConferenceMemberSelectItem;
import com.selveno.bdrtc.view.ConferenceMultiView;
import com.selveno.bdviews.image.CornerImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConferenceMemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds ConferenceMemberSelectItem objects; getData hands out this same list, so changes made
     * through it show only after a notify call.
     */
    public final List memberList = new ArrayList();
    public final Context context;
    public SelectCallback callback;
    public boolean parentClickable = false;// 父级节点是否可选择
    public boolean showDepart = false; // 是否展示成员的部门

    public ConferenceMemListAdapter(Context context) {
        this.context = context;
    }


    /**
     * Appends after the current rows without checking for duplicates, then redraws every row.
     */
    public void addData(List list) {
        memberList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        memberList.clear();
        notifyDataSetChanged();
    }

    public void setData(List list) {
        memberList.clear();
        memberList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only the items' own selected flags change here; member icons are bound from
     * ConferenceMultiView.selectedUserIds, so the redraw shows whatever that set holds.
     */
    public void selectAll(boolean selectAll) {
        Iterator iter = memberList.iterator();
        while (iter.hasNext()) {
            ConferenceMemberSelectItem item = (ConferenceMemberSelectItem) iter.next();
            item.setSelected(selectAll);
        }

        notifyDataSetChanged();
    }

    /**
     * Refreshes each row whose id equals userId; a null userId matches nothing. The position comes
     * from indexOf, which returns the first element equal to the matched item.
     */
    public void notifyItemById(String userId) {
        Iterator iter = memberList.iterator();
        while (iter.hasNext()) {
            ConferenceMemberSelectItem item = (ConferenceMemberSelectItem) iter.next();
            if (item.getId().equals(userId)) {
                notifyItemChanged(memberList.indexOf(item));
            }
        }
    }

    public List<ConferenceMemberSelectItem> getData() {
        return memberList;
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type: 1 is a member row and any other value is an
        // organization row.
        ConferenceMemberSelectItem item = (ConferenceMemberSelectItem) memberList.get(position);
        return item.getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View memberView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
            return new MemberViewHolder(memberView);
        } else {
            View orgView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orgnazation, parent, false);
            return new OrgViewHolder(orgView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final ConferenceMemberSelectItem member = (ConferenceMemberSelectItem) memberList.get(position);

        if (holder instanceof MemberViewHolder) {
            MemberViewHolder memberHolder = (MemberViewHolder) holder;
            memberHolder.nameView.setText(member.getName());
            // The department text is cleared otherwise, because a recycled holder would still show
            // the previous row's department.
            if (showDepart && !TextUtils.isEmpty(member.getDepName())) {
                memberHolder.departView.setText("(" + member.getDepName() + ")");
            } else {
                memberHolder.departView.setText("");
            }
            // 用户头像
            GlideImageLoader.loadImageWithErrorPlaceholder(
                    context,
                    member.getPic(),
                    memberHolder.headPicView,
                    R.mipmap.pic_loading,
                    R.mipmap.pic_loading);

            // 用户选中状态
            memberHolder.selectView.setSelected(ConferenceMultiView.selectedUserIds.contains(member.getId()));

            // Locked members keep their icon state but lose both listeners, so a holder reused
            // from a selectable row cannot fire its old callbacks; the early return skips the
            // listener setup below.
            if (ConferenceMultiView.lockedUserIds.contains(member.getId())) {
                // 被锁定的成员，点击不可用
                memberHolder.selectView.setEnabled(false);
                memberHolder.selectView.setOnClickListener(null);
                holder.itemView.setClickable(false);
                memberHolder.selectView.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
                return; // 不可用的项目，不设置点击响应代码
            }

            // 成员可选择时，恢复选择图标的可用状态
            memberHolder.selectView.setEnabled(true);
            holder.itemView.setClickable(true);

            // Reads the icon's current state and asks the callback about the opposite one. On
            // true, the item and the icon take the new state; on false, the icon is set back to
            // the old state. With no callback set, a tap does nothing.
            memberHolder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((MemberViewHolder) holder).selectView.isEnabled()) {// 防止被锁定的成员执行动作
                        boolean isSelected = ((MemberViewHolder) holder).selectView.isSelected();
                        boolean select = !isSelected;

                        if (callback != null) {
                            if (callback.onSelectChange(member, select)) {
                                // 调用成功，切换选择状态
                                member.setSelected(select);
                                ((MemberViewHolder) holder).selectView.setSelected(select);
                            } else {
                                // 调用失败，不切换选择状态
                                ((MemberViewHolder) holder).selectView.setSelected(isSelected);
                            }
                        }
                    }
                }
            });

            // Whole-row tap with the same toggle; when the callback refuses, nothing is touched
            // and the icon keeps its state.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((MemberViewHolder) holder).selectView.isEnabled()) {
                        boolean select = !((MemberViewHolder) holder).selectView.isSelected();
                        if (callback != null) {
                            // 回调触发时，由选择结果决定是否执行切换
                            if (callback.onSelectChange(member, select)) {
                                ((MemberViewHolder) holder).selectView.setSelected(select);
                                member.setSelected(select);
                            }
                        }
                    }
                }
            });

        } else if (holder instanceof OrgViewHolder) {
            OrgViewHolder orgHolder = (OrgViewHolder) holder;
            orgHolder.nameView.setText(member.getName());

            // Organization nodes can be selected only while parentClickable is true, and their
            // icon state comes from ConferenceMultiView.selectedDepartIds.
            if (parentClickable) {
                // 父节点可以被选择
                orgHolder.selectView.setEnabled(true);
                orgHolder.selectView.setSelected(ConferenceMultiView.selectedDepartIds.contains(member.getId()));

                orgHolder.selectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again on each tap, since parentClickable can be switched off
                        // after the row was bound.
                        if (parentClickable) {
                            boolean isSelected = ((OrgViewHolder) holder).selectView.isSelected();
                            boolean selected = !isSelected;

                            if (callback != null) {
                                if (callback.onSelectChange(member, selected)) {
                                    member.setSelected(selected);
                                    ((OrgViewHolder) holder).selectView.setSelected(selected);
                                } else {
                                    ((OrgViewHolder) holder).selectView.setSelected(isSelected);
                                }
                            }
                        }
                    }
                });

            } else {
                // 父节点不可以被选择
                orgHolder.selectView.setEnabled(false);
                orgHolder.selectView.setOnClickListener(null);
            }

            // Shows the member count in parentheses with the people suffix; for example, a count
            // of 12 gives "(12人)".
            orgHolder.countView.setText("(" + member.getCount() + "人)");

            // A row tap opens the node through onOrgClick whether or not the node itself can be
            // selected.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onOrgClick(member);
                    }
                }
            });
        }
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    public void setParentClickable(boolean enabled) {
        this.parentClickable = enabled;
    }

    // 设置ViewHolder显示成员的部门
    public void setShowDepart(boolean showDepart) {
        this.showDepart = showDepart;
    }


    /**
     * onSelectChange returns whether the requested selection was accepted; the adapter changes the
     * item and the icon only when it returns true.
     */
    public interface SelectCallback {
        boolean onSelectChange(ConferenceMemberSelectItem item, boolean selected);

        void onOrgClick(ConferenceMemberSelectItem item);
    }


    /**
     * Views of a member row, looked up once per inflated layout and reused while the holder is
     * recycled.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView selectView;
        public CornerImageView headPicView;
        public TextView departView;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            selectView = itemView.findViewById(R.id.sel_point);
            headPicView = itemView.findViewById(R.id.headpic);
            departView = itemView.findViewById(R.id.member_depart);
        }
    }


    /**
     * Views of an organization row; its selection icon uses the same sel_point id as the member
     * layout.
     */
    public static class OrgViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView selectView;
        public TextView countView;

        public OrgViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            selectView = itemView.findViewById(R.id.sel_point);
            countView = itemView.findViewById(R.id.member_count);
        }
    }
}
