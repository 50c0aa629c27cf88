/*
 * Shows one program's schedule in a RecyclerView, pairing each position's entry in the program's
 * name list with the entry at the same position in its time list. Each position gets a view type
 * by comparing it with liveIndex and by checking its name. Rows after liveIndex, or whose trimmed
 * name ends in a half- or full-width "停播" marker, inflate a separate layout that binds nothing.
 * The other rows get a play button and click handling. setNow and setSelected move the two indexes
 * and rebind every row. Row clicks reach OnPlayClickListener as adapter positions.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.Program;
import com.selveno.bdviews.image.BaseImageView;

import java.util.List;

public class SingleDomainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List names;
    public final List times;
    public final Context context;
    public OnPlayClickListener playClickListener;
    /**
     * selectedIndex is the row being played and liveIndex the row airing now; rows at or before
     * liveIndex are the only ones that get the full item layout.
     */
    public int selectedIndex;
    public int liveIndex;

    public SingleDomainItemAdapter(Context context, Program program, int liveIndex, int selectedIndex) {
        this.context = context;
        this.times = program.getTime();
        this.names = program.getName();
        this.selectedIndex = selectedIndex;
        this.liveIndex = liveIndex;
    }

    @Override
    public int getItemCount() {
        // The count follows the times list alone; names is read with the same positions, so it
        // must be at least as long.
        if (times == null) return 0;
        return times.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the layout resource id itself, which onCreateViewHolder inflates
        // directly.
        String item = ((String) names.get(position)).trim();
        // Example with liveIndex 3: position 4 is hidden whatever its name, and position 2 named
        // "新闻（停播）" is hidden too.
        if (item.endsWith("(停播)") || item.endsWith("（停播）") || position > liveIndex) {
            return R.layout.single_domain_hide;
        }
        return R.layout.single_domain_item;
    }

    public int getSelected() {
        return this.selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Hidden rows have a HideViewHolder and are left as inflated.
        if (holder instanceof ItemViewHolder) {
            String name = (String) names.get(position);
            String time = (String) times.get(position);
            ItemViewHolder item = (ItemViewHolder) holder;
            item.nameText.setText(name);
            item.timeText.setText(time);
            //直播相关部分处理逻辑
            if (position == liveIndex) {
                item.playButton.setText("直播中");
                item.playButton.setBackgroundResource(R.drawable.btn_bg_red);
            } else if (position < liveIndex) {
                // A past entry shows "回放中" on orange when it is selected and "回放" on blue
                // otherwise; the live row stays red "直播中" even when selected.
                if (position == selectedIndex) {
                    item.playButton.setText("回放中");
                    item.playButton.setBackgroundResource(R.drawable.btn_bg_orange);
                } else {
                    item.playButton.setText("回放");
                    item.playButton.setBackgroundResource(R.drawable.btn_bg_blue);
                }
            }
            //selected处理
            if (position == selectedIndex) {
                item.selectLine.setVisibility(View.VISIBLE);
                item.container.setBackgroundColor(ResourcesCompat.getColor(context.getResources(),com.selveno.bdviews.R.color.gray_f6,context.getTheme()));
                // The listener is cleared explicitly because a recycled holder may still carry one
                // from an earlier bind, and tapping the row already playing must do nothing.
                item.container.setOnClickListener(null);
            } else {
                item.selectLine.setVisibility(View.INVISIBLE);
                item.container.setBackgroundColor(ResourcesCompat.getColor(context.getResources(),com.selveno.bdviews.R.color.trans_0,context.getTheme()));
                if (position <= liveIndex)
                    item.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when the click happens rather than captured at
                            // bind time, so it stays correct after rows shift.
                            playClickListener.onPlayClick(holder.getAbsoluteAdapterPosition());
                        }
                    });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.single_domain_hide) {
            return new HideViewHolder(view);
        } else {
            return new ItemViewHolder(view);
        }
    }


    //================================ 各种set ===================================

    public void setPlayClickListener(OnPlayClickListener listener) {
        this.playClickListener = listener;
    }


    public void setNow(int now) {
        // The selection follows the live row only when the user was watching live. Example:
        // selected 3, live 3, setNow(4) gives both 4. Selected 1, live 3, setNow(4) keeps 1 and
        // sets live to 4.
        if (selectedIndex == liveIndex)
            selectedIndex = now;
        liveIndex = now;
        // Every row is rebound because moving liveIndex can change the view type and button state
        // of many positions.
        notifyDataSetChanged();
    }

    public void setSelected(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * 节目项
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView nameText;
        public BaseImageView clockView;
        public TextView timeText;
        public Button playButton;
        public View selectLine;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            clockView = itemView.findViewById(R.id.clock);
            timeText = itemView.findViewById(R.id.time);
            playButton = itemView.findViewById(R.id.btn);
            selectLine = itemView.findViewById(R.id.select_line);
            container = itemView.findViewById(R.id.container);
        }

    }

    /**
     * 隐藏项
     */
    public static class HideViewHolder extends RecyclerView.ViewHolder {

        public HideViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * 播放点击接口
     */
    public interface OnPlayClickListener {
        void onPlayClick(int position);
    }
}
