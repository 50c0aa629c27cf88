/*
 * Lists words as text rows, with an optional hot icon and a divider on even positions. The list
 * can be replaced by setWords or reset to a new empty list by clear, and both redraw the view; a
 * null list counts as empty. textSize holds 12dp converted to pixels in the constructor.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import screen.ScreenUtil;

import com.selveno.bdelements.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends  BaseAdapter {
	public final Context context;
    public List words;
    
    public final boolean showHot;

    
    public final int textSize;
	
    public SearchAdapter(Context context, List words,boolean showHot) {
        this.context = context;
        this.words = words;
        this.showHot = showHot;
        textSize = ScreenUtil.dp2px(context, 12f);
    }

    public void clear(){
       words = new ArrayList<>();
       notifyDataSetChanged();
    }
    
    public void setWords(List words) {
        this.words = words;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public Object getItem(int i) {
        return words == null ? null : words.get(i);
    }

    @Override
    public long getItemId(int i) {
        return words == null ? 0 : i;
    }
      
	/**
	 * Holds only the holder of the most recently bound row.
	 */
	public ViewHolder holder;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
        	holder = new ViewHolder();
            view = View.inflate(context, R.layout.search_item, null);
            holder.text = view.findViewById(R.id.text);
			holder.line = view.findViewById(R.id.line);
			holder.hotIcon = view.findViewById(R.id.hot_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each word is cast to CharSequence, so entries must be strings or other CharSequences.
        holder.text.setText((CharSequence)words.get(i));
		// The hot icon is only ever hidden here and never shown again, so when showHot is true
		// rows keep the layout's default visibility.
		if(!showHot){
			holder.hotIcon.setVisibility(View.GONE);
		}
		// The divider shows at even positions and hides at odd ones, e.g. positions 0 and 2 show
		// it while 1 and 3 don't; both branches set it because rows are recycled.
		if(i%2 == 1){
			holder.line.setVisibility(View.GONE);
		}else {
			holder.line.setVisibility(View.VISIBLE);
		}

        return view;
    }

    /**
     * Returns the current list itself, which is null after setWords(null).
     */
    public List<String> getWordslist(){
        return words;
    }
    public static class ViewHolder {
        public FontTextView text;// 文本值
		public View line;// 分割线
        public BaseImageView hotIcon;
    }
}
