/*
 * Loads a list of Domain programs from a banner request for a given URL and shows them under a
 * title in a vertical list. loadPrograms stores the showMore flag, sets the title and starts the
 * request. The request callback then fills the shared programs list and refreshes the adapter, or
 * hides the whole view when the result is empty. Tapping an item hands that item, the full list
 * and the flag to AppConfig.openChannel.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.net.BannerListRequest;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdlive.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.list.NoScrollListview;

import app.image.GlideImageLoader;
import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class SingleLineProgramView extends LinearLayout {
    public Context hostContext;
    public List<Domain> programs;
    public NoScrollListview programList;
    public ElementCommonTitle titleView;
    public SingleLineAdapter adapter;
    public BannerListRequest dataLoader;
    public boolean showMore;

    /**
     * The constructors do not chain, so each one calls initView itself.
     */
    public SingleLineProgramView(Context context) {
        super(context);
        initView(context);
    }

    public SingleLineProgramView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleLineProgramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化视图
     * @param context 上下文
     */
    public final void initView(Context context) {
        this.hostContext = context;

        LayoutInflater.from(context).inflate(R.layout.element_signle_line_program,this);
        titleView = findViewById(R.id.program_single_title);
        programList = findViewById(R.id.program_single_list);

        // The list is created before the adapter, so getItemCount sees an empty list rather than
        // null.
        programs = new ArrayList<>();

        adapter = new SingleLineAdapter();
        programList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        programList.setLayoutManager(layoutManager);

        dataLoader = new BannerListRequest(context, null, new BannerListRequest.Callback() {
            @Override
            public void onSuccess(List listData) {
                // A null or empty result hides the whole view, and nothing in this class makes it
                // visible again.
                if(listData == null || listData.size() == 0){
                    setVisibility(GONE);
                }else {
                    // Results are appended, so a second loadPrograms call adds to the items
                    // already shown instead of replacing them.
                    programs.addAll(listData);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void finish() {

            }

            @Override
            public void error(int code, String message) {

            }

        });
    }

    /**
     * 通过banner接口去获取播放内容列表，然后显示到界面上
     * @param url 接口地址
     * @param more 点击节目时一并传递的标志
     * @param title 列表的标题
     */
    public void loadPrograms(String url, boolean more, String title){
        // showMore is read when an item is tapped, so a later call changes the flag for items
        // already shown.
        showMore = more;
        // The request runs through the callback set up in initView. The title is set right away
        // whatever the result, and a null or empty title keeps the existing one.
        dataLoader.loadBanners(url);
        if(!TextUtils.isEmpty(title)){
            titleView.setTitle(title);
        }
    }

    public class SingleLineAdapter extends RecyclerView.Adapter<SingleLineViewHolder>{

        /**
         * 构建Item对象
         * @param parent view所依赖的环境
         * @param viewType 类型，用于区分不同类型的view
         * @return 返回新建的Item对象
         */
        @NonNull
        @Override
        public SingleLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_line_program_list_item,parent,false);
            return new SingleLineViewHolder(view);
        }

        /**
         * 填充数据到item中
         * @param holder 包含了item的view和数据对象
         * @param position 数据在列表中的位置
         */
        public void bindItem(SingleLineViewHolder holder, int position){
            // Declared final so the click listener below can capture this item.
            final Domain domain = programs.get(position);
            String domainName = domain.getShowName();
            holder.nameView.setText(domainName);

            // The same loading image serves as both the placeholder and the error image.
            GlideImageLoader.loadImageWithErrorPlaceholder(hostContext, domain.getCover(),
                    holder.logoView,R.mipmap.pic_loading,R.mipmap.pic_loading);
            holder.describeView.setText(domain.getExplains());

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast holds because programs is created as an ArrayList in initView and
                    // is not reassigned in this class.
                    AppConfig.openChannel(domain,
                            (ArrayList<Domain>) programs, hostContext,showMore);
                }
            });
        }

        @Override
        public int getItemCount() {
            return programs.size();
        }

        /**
         * 填充数据列表到视图对象中
         * @param holder 包含了item的view和数据对象
         * @param position 数据在列表中的位置
         */
        @Override
        public void onBindViewHolder(@NonNull SingleLineViewHolder holder, int position) {
            bindItem(holder,position);
        }


    }

    public static class SingleLineViewHolder extends RecyclerView.ViewHolder{
        public CornerImageView logoView;
        public TextView nameView;
        public TextView describeView;
        public BaseImageView playButton;

        public SingleLineViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.single_domain_logo);
            nameView = itemView.findViewById(R.id.single_domain_name);
            describeView = itemView.findViewById(R.id.single_domain_describe);
            playButton = itemView.findViewById(R.id.single_domain_play_btn);
        }
    }
}
