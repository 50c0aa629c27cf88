/*
 * Holds the user's own channel Pages and records membership through ChannelSaver. Adding a page
 * sets its commended value to 1 and saves it; removing one sets it to 0 and saves it before taking
 * it out of the list. Pages with commended 2 cannot be removed and never show the delete icon. The
 * showDel flag switches the delete icon on the other rows and triggers a redraw.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import channel.ChannelSaver;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdviews.image.BaseImageView;

import java.util.ArrayList;
import java.util.List;

public class MyChannelAdapter extends BaseAdapter {
	public final Context context;//运行上下文
	public final List items;
	public ViewHolder holder = null;
	public boolean showDel;
	/**
	 * Created once per adapter from the context and used on every addItem and removeItem.
	 */
	public final ChannelSaver channelStore;
	public MyChannelAdapter(Context context) {
		this.context = context;
		items = new ArrayList<Page>();
		channelStore = new ChannelSaver(context);
	}
	
	/**
	 * The page is added to the list before its commended value is set to 1 and saved.
	 */
	public void addItem(Page item){
		items.add(item);
		item.setCommended(1);
		channelStore.save(item);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Unlike addItem, addItems and insertItems neither change commended nor save; insertItems puts
	 * the whole batch at the front in its given order.
	 */
	public void addItems(List items){
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public void insertItems(List items){
		this.items.addAll(0,items);
		this.notifyDataSetChanged();
	}
	
	/**
	 * The page is saved with commended 0 before it is removed, so the store holds the new value
	 * even though the page leaves this list.
	 */
	public void removeItem(int position){
		//不能将推荐频道移除出去
		if(((Page) items.get(position)).getCommended() != 2){
			((Page) items.get(position)).setCommended(0);
			channelStore.save((Page)items.get(position));
			items.remove(position);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public Page getItem(int position) {
		return (Page) items.get(position);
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
	public long getItemId(int position) {
		return position;
	}
	
	public boolean getShowDel(){
		return showDel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_channel_item,
					null);
			holder.title = convertView.findViewById(R.id.text);// 标题
			holder.image = convertView.findViewById(R.id.image);// 关闭图片
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		holder.title.setText(((Page) items.get(position)).getTitle());// 设置标题
		// Each bind sets both icon visibility and title selection, so a recycled row never keeps
		// the previous row's state. The title is selected for removable pages and left unselected
		// for pages with commended 2.
		if(((Page) items.get(position)).getCommended() == 2){
			//推荐频道
			holder.image.setVisibility(View.INVISIBLE);
			holder.title.setSelected(false);
		}else{
			if(showDel){
				holder.image.setVisibility(View.VISIBLE);
			}else{
				holder.image.setVisibility(View.INVISIBLE);
			}
			holder.title.setSelected(true);
		}
		return convertView;
	}
	
	/**
	 * Redraws so every visible row picks up the new delete-icon state.
	 */
	public void setShowDel(boolean showDel){
		this.showDel = showDel;
		this.notifyDataSetChanged();
	}
	
	public static class ViewHolder {
		public TextView title;// 频道标题
		public BaseImageView image;// 删除图标
	}
}
