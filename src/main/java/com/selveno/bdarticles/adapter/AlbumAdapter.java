/*
 * Binds a list of Album objects to rows that are built in code rather than inflated. The cover
 * heights are worked out once in the constructor from the screen width and passed to every row on
 * bind, so a later change of screen width is not picked up by an existing adapter.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.entity.Album;
import com.selveno.bdarticles.view.AlbumListItemView;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtil;

/**
 * Album rows: each an AlbumListItemView with the album's first articles, one 16:9 cover over the
 * row's width and two half-width ones.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    public final Activity activity;
    public final List<Album> albums = new ArrayList<>();
    public final int bigHeight;
    public final int smallHeight;

    public AlbumAdapter(Activity activity) {
        this.activity = activity;
        // The row width is the screen width less 24dp of side space. For example, 1080px less 72px
        // (24dp at density 3) gives 1008, so bigHeight is 567 and smallHeight is 504 * 9 / 16 =
        // 283, since integer division drops the fraction.
        int width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity, 24);
        bigHeight = width * 9 / 16;
        smallHeight = (width / 2) * 9 / 16;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not reach the rows; null just empties the list.
     */
    public void setData(List albums) {
        this.albums.clear();
        if (albums != null) this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AlbumListItemView view = new AlbumListItemView(activity);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.bind(albums.get(position), bigHeight, smallHeight);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * A typed copy of the holder's view, so onBindViewHolder can call AlbumListItemView.bind
         * without a cast.
         */
        public final AlbumListItemView itemView;

        public ViewHolder(AlbumListItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
