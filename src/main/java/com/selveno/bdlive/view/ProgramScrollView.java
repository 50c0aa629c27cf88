/*
 * Shows a list of Domain programs as a three-column grid and marks the one that is playing with an
 * animated icon and the selected state. The outer view holds the list, the playing index and the
 * measured sizes, and the inner adapter reads all of them on each bind. Data comes in through
 * setProgramsAndPlaying, and the mark moves through onPlaybackChanged, setPlayingPosition or a tap
 * on an item. A tap also reports the chosen Domain to the optional OnProgramClickListener. Item
 * and cover sizes are only known once the view has a width, so they are computed in a posted task
 * and the grid is then rebound.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdlive.R;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;

import app.image.GlideImageLoader;
import app.model3.TypedItem;
import screen.ScreenUtil;

import java.util.List;

public class ProgramScrollView extends LinearLayout {
    public Context hostContext;//组件展示界面的上下文环境
    public List<Domain> programs;//数据
    public RecyclerView recyclerView;//列表
    public PlayListAdapter adapter;//数据适配器
    public OnProgramClickListener listener;//点击回调监听
    public int itemSize;//item的大小
    public int coverSize;//item封面的大小
    public int itemSpacing;//加载封面时传入的尺寸
    public int playingIndex = -1;//标记的播放下标，默认为-1，通过修改这个下标，来确定小图标显示在哪个item的封面上

    public ProgramScrollView(Context context) {
        this(context,null);
    }

    public ProgramScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgramScrollView(Context context, @Nullable AttributeSet attrs, int defStyle){
        this(context, attrs, defStyle,0);
    }

    public ProgramScrollView(Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context,attrs,defStyle,defStyleRes);
        // Each shorter constructor delegates to this one, so initView runs exactly once per
        // instance.
        initView(context);
    }

    /**
     * 获取正在播放的节目的相关信息
     * @return 返回一个{@link Domain}的实体类，如果当前没有正在播放，那么返回null
     */
    public Domain getPlaying(){
        // Any negative index means nothing is playing. A non-negative index is used directly as a
        // list position.
        if(playingIndex < 0){
            return null;
        }
        return programs.get(playingIndex);
    }

    /**
     * 初始化界面和数据
     * @param context 上下文环境
     */
    public final void initView(Context context) {
        hostContext = context;

        // Inflating with this view as the root attaches the layout, so findViewById below can find
        // the RecyclerView.
        inflate(context, R.layout.view_program_scroll,this);
        //在组件显示出来后，计算item的大小，封面的大小
        post(new Runnable() {
            @Override
            public void run() {
                // Items bound before this runs get size 0 until the rebind below. For example, a
                // width of 1080 gives itemSize 360, and coverSize is 360 minus the
                // programScrollMargin value converted from dp to px.
                itemSize = getWidth() / 3;
                coverSize = itemSize - ScreenUtil.dp2px(context, context.getResources().getInteger(R.integer.programScrollMargin));
                adapter.notifyDataSetChanged();
            }
        });
        itemSpacing = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp3);

        recyclerView = findViewById(R.id.program_scroll_list);
        // Three columns match the width / 3 split used for itemSize.
        GridLayoutManager layout = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(layout);

        adapter = new PlayListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 对界面传递数据
     * @param programs 节目数据
     * @param playingIndex 正在播放的节目下标
     */
    public void setProgramsAndPlaying(List<Domain> programs, int playingIndex){
        // The list reference is stored as given, and the whole grid is rebound because both the
        // data and the mark may have changed.
        this.programs = programs;
        this.playingIndex = playingIndex;
        adapter.notifyDataSetChanged();
    }

    /**
     * 当正在播放的节目发生变化时，触发该方法
     * @param program 要播放的节目
     */
    public void onPlaybackChanged(TypedItem program){
        //类型为1时在列表中查找对应的节目，否则清除播放标记
        if (program.getType() == 1) {
            // If the id is non-empty but no program matches, playingIndex is cleared to -1. If
            // several programs match, the last one wins.
            int old = playingIndex;
            // A null or empty id clears the mark instead of searching.
            if (!(program.getId() == null || program.getId().isEmpty())) {
                playingIndex = -1;
                for (int i = 0; i < programs.size(); i++) {
                    if (programs.get(i).getId().equals(program.getId())) {
                        playingIndex = i;
                    }
                }
            }else{
                playingIndex = -1;
            }
            // The old and the new position are rebound separately, so only those cells redraw.
            // When they are equal, the same cell is notified twice.
            if(old >= 0){
                adapter.notifyItemChanged(old);
            }
            if(playingIndex >= 0){
                adapter.notifyItemChanged(playingIndex);
            }
        }else{
            // Any type other than 1 means the program is not from this list, so the mark is
            // cleared.
            int old = playingIndex;
            playingIndex = -1;
            if(old >=0){
                adapter.notifyItemChanged(old);
            }
        }
    }

    /**
     * 设置滚动节目列表的点击事件回调
     * @param listener 监听接口
     */
    public void setListener(OnProgramClickListener listener){
        this.listener = listener;
    }

    /**
     * 设置播放的下标
     * @param playingPosition 下标
     */
    public void setPlayingPosition(int playingPosition){
        // The same two-step refresh as in onPlaybackChanged. A negative value only clears the old
        // mark.
        int old = this.playingIndex;
        this.playingIndex = playingPosition;
        if(old >= 0){
            adapter.notifyItemChanged(old);
        }
        if(playingIndex >= 0){
            adapter.notifyItemChanged(playingIndex);
        }
    }

    /**
     * 节目滚动列表单项点击事件回调
     */
    public interface OnProgramClickListener{
        void onProgramSelected(Domain program);//单项点击事件回调
    }

    /**
     * 节目滚动列表的数据适配器
     */
    public class PlayListAdapter extends RecyclerView.Adapter<ProgramViewHolder> {

        @NonNull
        @Override
        public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_program_scroll_item,parent,false);
            return new ProgramViewHolder(view);
        }

        public void bindItem(final ProgramViewHolder holder, final int position){
            // Item and cover sizes are applied on every bind, so cells bound before the width was
            // known pick up real sizes on the next rebind.
            Domain program = programs.get(position);

            //动态设置item和封面的大小，达到三个在一行显示的目的
            holder.itemView.getLayoutParams().height = itemSize;
            holder.itemView.getLayoutParams().width = itemSize;
            holder.iconView.getLayoutParams().height = coverSize;
            holder.iconView.getLayoutParams().width = coverSize;

            //设置名称和封面
            holder.nameView.setText(program.getShowName());
            GlideImageLoader.loadRoundedImage(hostContext,program.getCover(),
                    holder.iconView, com.selveno.bdviews.R.drawable.pic_loading_r3,itemSpacing);
            if(position == playingIndex){
                // The animated drawable is created once per holder and reused on later binds until
                // recycleItem drops it.
                if(holder.playingDrawable == null){
                    holder.playingDrawable = APNGDrawable.fromAsset(hostContext, "playing_pic.png");
                }
                holder.playIconView.setImageDrawable(holder.playingDrawable);
                holder.playIconView.setVisibility(View.VISIBLE);
            }else{
                holder.playIconView.setVisibility(View.GONE);
            }
            // Selected state mirrors the playing mark, so the item background can reflect it too.
            holder.itemView.setSelected(position == playingIndex);
            holder.itemView.setOnClickListener(view -> {
                onItemClick(holder,program,view);
            });
        }

        public final void onItemClick(ProgramViewHolder holder,Domain program, View view){
            // The position is read when the tap happens, not captured at bind time, so it is
            // current even if items moved since.
            setPlayingPosition(holder.getAbsoluteAdapterPosition());
            if(listener != null){
                listener.onProgramSelected(program);
            }
        }

        public void recycleItem(ProgramViewHolder holder){
            // Stopping and dropping the drawable ends the animation of an off-screen cell. A later
            // bind at the playing position then creates a new one.
            super.onViewRecycled(holder);
            if(holder.playingDrawable != null){
                holder.playingDrawable.stop();
                holder.playingDrawable = null;
            }
            holder.playIconView.setImageDrawable(null);
        }

        @Override
        public int getItemCount() {
            // Before setProgramsAndPlaying is first called, programs is null and the grid is
            // empty.
            if(programs == null){
                return 0;
            }else {
                return programs.size();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {
            bindItem(holder,position);
        }

        @Override
        public void onViewRecycled(@NonNull ProgramViewHolder holder) {
            recycleItem(holder);
        }
    }

    /**
     * 节目滚动列表的item对象
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder{
        public BaseImageView iconView;
        public TextView nameView;
        public BaseImageView playIconView;
        public APNGDrawable playingDrawable;
        public ProgramViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.program_icon);
            nameView = itemView.findViewById(R.id.program_name);
            playIconView = itemView.findViewById(R.id.program_scroll_play_icon);
        }
    }
}
