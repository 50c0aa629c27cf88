package app.meeting2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selveno.bdrtc.R;
import com.selveno.bdrtc.entity.MeetingMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies MeetingMember rows to an AdapterView and shows each one as a text label made from the
 * end of the member's display name. updateMembers swaps the whole list and triggers a redraw.
 * getView reuses recycled rows through a ViewHolder stored as the row's tag.
 */
public class MemberListAdapter extends BaseAdapter {
    public final Context context;
    public final List members;

    public MemberListAdapter(Context context) {
        this.context = context;
        this.members = new ArrayList();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * shown until the next call. A null list makes addAll throw.
     */
    public void updateMembers(List list) {
        members.clear();
        members.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int i) {
        return members.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow list order and change when updateMembers
        // reorders members.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.member_item, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.no_photo);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The list is raw, so any element that is not a MeetingMember fails this cast with
        // ClassCastException.
        MeetingMember member = (MeetingMember) members.get(position);
        holder.nameView.setVisibility(View.VISIBLE);
        String name = member.getShowName();
        // Shows only the last two characters, so "abcde" becomes "de". Names of length 0 to 2 are
        // shown whole, and a null name throws here.
        if(name.length() > 2){
            holder.nameView.setText(name.substring(name.length()-2));
        }else{
            holder.nameView.setText(name);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView nameView;
    }
}
