/*
 * Holds the channel Pages offered for adding and shows each one as a title row. Items can be added
 * singly or in bulk and removed by position, and each change calls notifyDataSetChanged so
 * attached views redraw. Pages with a commended value of 2 are never removed.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Page;

import java.util.ArrayList;
import java.util.List;

public class MoreChannelAdapter extends BaseAdapter {
	public final Context context;//运行上下文
	public final List items;
	/**
	 * Holds only the holder of the most recently bound row.
	 */
	public ViewHolder holder = null;
	public MoreChannelAdapter(Context context) {
		this.context = context;
		items = new ArrayList<Page>();
	}
	
	public void addItem(Page item){
		items.add(item);
		this.notifyDataSetChanged();
	}
	
	public void addItems(List items){
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	/**
	 * A page whose commended value is 2 is kept, e.g. removing position 0 when that page has
	 * commended 2 leaves the list unchanged but still refreshes. The position must be in range, or
	 * get throws.
	 */
	public void removeItem(int position){
		//不能将推荐频道移除出去
		if(((Page) items.get(position)).getCommended() != 2){
			items.remove(position);
		}
		this.notifyDataSetChanged();;
	}
	
	/**
	 * Returns the backing list itself; changes made through it do not call notifyDataSetChanged.
	 */
	public List<Page> getChannelList(){
		return items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when none is supplied; otherwise the holder is taken from the
		// recycled view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.more_channel_item,
					null);
			holder.title = convertView.findViewById(R.id.text);// 标题
		
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		holder.title.setText(((Page) items.get(position)).getTitle());// 设置标题
		return convertView;
	}
	
	
	public static class ViewHolder {
		public TextView title;
	}
}
