/*
 * Lists program entries with a logo, a name and a description. The entry whose id equals
 * selectedId is marked as current with white text, an animated playing icon and a play/pause
 * button. The adapter keeps a single playing flag, and only the selected row's button reflects it.
 * Taps go to a PlayClickListener along with the row's adapter position: on the selected row the
 * button alternates between onPause and onStart, while another row's button or a tap on any row
 * calls onStop. The listener must be set before any tap, because every handler calls it directly;
 * setSelectedId moves the highlight and redraws the list.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdlive.R;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;

import java.util.List;

public class NoProgramAdapter extends RecyclerView.Adapter<NoProgramAdapter.ProgramViewHolder> {

    public String selectedId;
    public final List programs;
    public final Context context;
    /**
     * Starts as true. It is reset to true whenever onStop is sent and flipped by togglePlay.
     */
    public boolean playing = true;
    public PlayClickListener playClickListener;

    public NoProgramAdapter(Context context, List programs, String selectId) {
        this.programs = programs;
        this.context = context;
        this.selectedId = selectId;
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder holder, int position) {
        Domain domain = (Domain) programs.get(position);
        String name = domain.getShowName();
        holder.name.setText(name);
        GlideImageLoader.loadImageWithErrorPlaceholder(context, domain.getCover(), holder.logo, R.mipmap.pic_loading, R.mipmap.pic_loading);
        holder.describe.setText(domain.getExplains());

        // selectedId is dereferenced here, so it must be non-null whenever rows are bound.
        if (selectedId.equals(domain.getId())) {
            holder.name.setTextColor(Color.WHITE);
            holder.playIcon.setVisibility(View.VISIBLE);
            // The animation is loaded from the asset once per holder and reused until
            // onViewRecycled drops it.
            if (holder.animation == null)
                holder.animation = APNGDrawable.fromAsset(context, "playing_pic.png");
            holder.playIcon.setImageDrawable(holder.animation);
            holder.itemView.setSelected(true);
            // The button's selected state mirrors the shared playing flag, so a rebind restores
            // the play or pause look.
            holder.playButton.setSelected(playing);
            holder.playButton.setOnClickListener((v) -> togglePlay(holder, v));
        } else {
            // Non-selected rows reset every state set in the branch above, because a recycled
            // holder may have been the selected row.
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.playIcon.setVisibility(View.GONE);
            holder.itemView.setSelected(false);
            holder.playButton.setSelected(false);
            holder.playButton.setOnClickListener((v) -> stopPlay(holder, v));
        }

        holder.itemView.setOnClickListener((v) -> selectProgram(holder, v));
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.no_program_item, parent, false);
        return new ProgramViewHolder(v);
    }

    @Override
    public void onViewRecycled(@NonNull ProgramViewHolder holder) {
        super.onViewRecycled(holder);
        // Stopping and releasing the animation keeps a recycled row from carrying the old one on.
        // The next bind as the selected row loads a fresh one.
        if (holder.animation != null) {
            holder.animation.stop();
            holder.animation = null;
        }
        holder.playIcon.setImageDrawable(null);
    }

    private void selectProgram(ProgramViewHolder holder, View v) {
        // Sends stop for the tapped row and marks playback as running, so the next toggle on the
        // selected row first sends onPause.
        playClickListener.onStop(holder.getAbsoluteAdapterPosition());
        playing = true;
    }

    private void stopPlay(ProgramViewHolder holder, View v) {
        playClickListener.onStop(holder.getAbsoluteAdapterPosition());
        playing = true;
    }

    /**
     * Example: with playing true, a tap sends onPause and unselects the button; a second tap sends
     * onStart and selects it again. Only this holder's button is updated, not the whole list.
     */
    private void togglePlay(ProgramViewHolder holder, View v) {
        if (playing) {
            playClickListener.onPause(holder.getAbsoluteAdapterPosition());
            holder.playButton.setSelected(false);
            playing = false;
        } else {
            playClickListener.onStart(holder.getAbsoluteAdapterPosition());
            holder.playButton.setSelected(true);
            playing = true;
        }
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setPlayClickListener(PlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    public static class ProgramViewHolder extends RecyclerView.ViewHolder {

        public CornerImageView logo;
        public TextView name;
        public TextView describe;
        public BaseImageView playIcon;
        public BaseImageView playButton;
        public APNGDrawable animation;

        public ProgramViewHolder(View v) {
            super(v);
            logo = v.findViewById(R.id.no_program_logo);
            name = v.findViewById(R.id.no_program_name);
            describe = v.findViewById(R.id.no_program_describe);
            playIcon = v.findViewById(R.id.no_program_play_icon);
            playButton = v.findViewById(R.id.no_program_play_btn);
        }
    }

    public interface PlayClickListener {

        void onStart(int position);

        void onPause(int position);

        void onStop(int position);
    }

}
