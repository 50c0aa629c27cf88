/*
 * Two-column grid of file tiles whose last entry is always a sentinel FileItem with file type -1,
 * drawn as an add tile. Tapping the add tile opens a lazily created SelectFromAlbumView for
 * albumSource, and files picked there enter the grid through addOrSelectItem without being
 * selected. Tapping a file tile records its position in selectedIndex, reports the file to
 * SelectListener and rebinds the grid so the selected state moves. setListeners should be called
 * before the add tile is tapped, since the listener and album source come from it.
 */
package com.selveno.bdlivepush.caster.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;
import com.selveno.bdfiles.entity.FileItem;
import com.selveno.bdlivepush.R;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ComponentSelectView extends LinearLayout {
    public Context context;
    public RecyclerView list;
    public ItemAdapter adapter;
    public List items;
    public FileItem addItem;
    public SelectListener listener;
    /**
     * Adapter position of the selected tile, or -1 when none is selected.
     */
    public int selectedIndex = -1;
    public SelectFromAlbumView.SourceType albumSource;
    public SelectFromAlbumView albumDialog;

    public ComponentSelectView(Context context) {
        super(context);
        init(context);
    }

    public ComponentSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ComponentSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context c) {
        LayoutInflater.from(c).inflate(R.layout.view_select, this);
        this.context = c;
        list = findViewById(R.id.select_list);

        // The sentinel is the only entry at first, so an empty grid still shows the add tile.
        items = new ArrayList();
        addItem = new FileItem();
        addItem.setFileType(-1);
        items.add(addItem);
        
        list.setLayoutManager(new GridLayoutManager(c, 2));
        list.addItemDecoration(new SpaceItemDecoration(9));
        adapter = new  ItemAdapter();
        list.setAdapter(adapter);
    }

    public void setListeners(SelectListener listener, SelectFromAlbumView.SourceType albumSource) {
        this.listener = listener;
        this.albumSource = albumSource;
    }

    public interface SelectListener {
        void onItemSelected(FileItem item);
    }

    /**
     * Removes the sentinel first so the search and the append see only real files, then puts it
     * back last; because it sat at the end, a found index still matches the adapter position. A
     * file whose id is already listed is not added twice, and it is selected only when isSelected
     * is true.
     */
    public void addOrSelectItem(FileItem item, boolean isSelected) {
        items.remove(addItem);
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((FileItem)items.get(i)).getId().equals(item.getId())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            if (isSelected) {
                selectedIndex = index;
                adapter.notifyDataSetChanged();
            }
            items.add(addItem);
            return;
        }
        items.add(item);
        items.add(addItem);
        adapter.notifyDataSetChanged();
    }

    public class ItemAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemViewType(int position) {
            if (((FileItem)items.get(position)).getFileType() == -1) {
                return R.layout.select_add;
            } else {
                return R.layout.select_item;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            
            if (viewType == R.layout.select_add) {
                return new AddViewHolder(view);
            } else {
                return new ItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FileItem item = (FileItem) items.get(position);
            if (holder instanceof AddViewHolder) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlbumDialog(albumSource);
                    }
                });
            } else {
                GlideImageLoader.loadImageNoPlaceholder(context, item.getUrl(), ((ItemViewHolder) holder).image);
                // The title is the last path segment of the URL; e.g. ".../img/photo.jpg" shows
                // photo.jpg.
                String[] strings = item.getUrl().split("/");
                ((ItemViewHolder) holder).title.setText(strings[strings.length - 1]);

                holder.itemView.setSelected(selectedIndex == position);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's position at click time rather than the bound
                        // position, which may be stale after the list changes.
                        selectedIndex = holder.getAbsoluteAdapterPosition();
                        if (listener != null) {
                            listener.onItemSelected(item);
                        }
                        // A full rebind refreshes both the old and the new selected tiles.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.select_list_image);
            title = itemView.findViewById(R.id.select_list_title);
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.select_list_image);
            title = itemView.findViewById(R.id.select_list_title);
        }
    }

    // 显示选择的对话框
    public final void showAlbumDialog(SelectFromAlbumView.SourceType type) {
        // Created once; later calls reuse the dialog and its listener and only pass the new source
        // type.
        if (albumDialog == null) {
            albumDialog = new SelectFromAlbumView(context);
            albumDialog.setListener(new SelectFromAlbumView.ItemSelectListener() {
                @Override
                public void onItemSelected(FileItem item) {
                    addOrSelectItem(item, false);
                }
            });
        }
        // The two-argument call passes the source type and 0, then the no-argument show() displays
        // it.
        albumDialog.show(type, 0);
        albumDialog.show();
    }
}
