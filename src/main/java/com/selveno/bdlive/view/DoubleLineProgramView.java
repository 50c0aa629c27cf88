/*
 * Shows a titled two-column grid of program cards. loadProgram stores the autoplay flag, asks
 * BannerListRequest for the list under an id and sets the title. The request's success callback
 * appends the results to the shared programs list, which the inner adapter reads for counting and
 * binding. An empty or null result hides the whole view instead. Each card shows a name, a cover
 * and an animated playing badge, and a tap hands the tapped Domain, the full list and the stored
 * flag to AppConfig.openChannel.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig;
import app.image.GlideImageLoader;
import app.live.net.BannerListRequest;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdlive.R;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

public class DoubleLineProgramView extends LinearLayout {

    private ElementCommonTitle titleView;
    private NoScrollListview listView;
    private ProgramAdapter adapter;
    private BannerListRequest programLoader;

    /**
     * Raw list shared by the load callback and the adapter; bindItem casts every entry to Domain,
     * so only Domain objects may be added.
     */
    private List programs;
    /**
     * Read when a card is clicked, not when it is bound, so a tap always uses the flag from the
     * latest loadProgram call.
     */
    private boolean autoPlay;
    private Context context;

    public DoubleLineProgramView(Context context) {
        super(context);
        init(context);
    }
    public DoubleLineProgramView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubleLineProgramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.element_double_line_program, this);
        titleView = findViewById(R.id.program_double_title);
        listView = findViewById(R.id.program_double_list);

        programs = new ArrayList();
        adapter = new ProgramAdapter();
        listView.setAdapter(adapter);
        // Two spans, so cards sit in pairs per row; with 5 programs the last row holds a single
        // card.
        GridLayoutManager programsLayoutManager = new GridLayoutManager(context, 2);
        listView.setLayoutManager(programsLayoutManager);

        programLoader = new BannerListRequest(context, null,new BannerListRequest.Callback() {
            @Override
            public void onSuccess(List bannerList) {
                // Results are appended without clearing earlier ones; a null or empty list hides
                // the view rather than showing an empty grid.
                if (bannerList != null && bannerList.size() != 0) {
                    programs.addAll(bannerList);
                    adapter.notifyDataSetChanged();
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void error(int code, String msg) {

            }

            @Override
            public void finish() {

            }
        });
    }



    /**
     * The title is applied at once, while the list arrives later through the callback; a null or
     * empty title leaves the layout's existing title.
     */
    public void loadProgram(String id, boolean autoPlay, String title) {
        this.autoPlay = autoPlay;
        programLoader.loadBanners(id);
        if(!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
    }

    public class ProgramAdapter extends RecyclerView.Adapter<ProgramViewHolder> {
        @NonNull
        @Override
        public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View root = inflater.inflate(R.layout.double_line_program_list_item, parent, false);
            return new ProgramViewHolder(root);
        }

        @Override
        public int getItemCount() {
            return programs.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public void onViewRecycled(@NonNull ProgramViewHolder holder) {
            recycleItem(holder);
        }

        private void bindItem(ProgramViewHolder holder, int position) {
            Domain domain = (Domain) programs.get(position);
            String title = domain.getShowName();
            holder.nameView.setText(title);
            GlideImageLoader.loadImageWithErrorPlaceholder(context, domain.getCover(), holder.logoView, R.mipmap.pic_loading, R.mipmap.pic_loading);

            // One APNG drawable is made per holder and reused across binds; recycleItem stops and
            // drops it, so a recycled holder builds a fresh one on its next bind.
            if (holder.playingAnimation == null) {
                holder.playingAnimation = APNGDrawable.fromAsset(context, "playing_pic.png");
            }
            holder.playingView.setImageDrawable(holder.playingAnimation);
            // The lambda captures this bind's Domain, so a reused holder's listener always targets
            // the item it currently shows.
            holder.itemView.setOnClickListener((view) -> onItemClick(domain, view));
        }

        private void onItemClick(Domain domain, View view) {
            // The cast to ArrayList holds because init builds programs as an ArrayList.
            AppConfig.openChannel(domain, (ArrayList) programs, context, autoPlay);
        }

        private void recycleItem(ProgramViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder.playingAnimation != null) {
                holder.playingAnimation.stop();
                holder.playingAnimation = null;
            }
            // Clears the image too, so the recycled view stops showing the drawable that was just
            // stopped and dropped.
            holder.playingView.setImageDrawable(null);
        }
    }

    /**
     * Holds the three views of one card plus the animation that bindItem creates and recycleItem
     * stops.
     */
    private static class ProgramViewHolder extends RecyclerView.ViewHolder {
        public BaseImageView logoView;
        public TextView nameView;
        public BaseImageView playingView;
        public APNGDrawable playingAnimation;

        public ProgramViewHolder(View view) {
            super(view);
            logoView = view.findViewById(R.id.program_double_list_logo);
            nameView = view.findViewById(R.id.program_double_list_name);
            playingView = view.findViewById(R.id.program_double_list_playing);
        }
    }
}
