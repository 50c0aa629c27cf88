/*
 * Shows a full-width popup holding a RecyclerView of media folders. setData replaces the backing
 * list and refreshes the adapter. Each row shows the folder name, its file count and its first
 * file as a cover, and a tap hands that Folder to the listener from setListener. The row layout
 * follows the ConfigManager style, light or default.
 */
package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.fileselector.R;
import com.selveno.fileselector.entity.Folder;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;
import config.ConfigManager;

/**
 * Drop-down list of the media folders (cover, name, count) in the picker's style; a tap hands the
 * folder to the listener.
 */
public class FolderPopup extends PopupWindow {
    private final Activity activity;
    /**
     * The popup's own list; setData clears and refills it, so later changes to the caller's list
     * do not show until setData is called again.
     */
    private final List<Folder> folders = new ArrayList<>();
    private final RecyclerView.Adapter<FolderHolder> adapter;
    /**
     * May be null, in which case taps are ignored; it is read at tap time, so a listener set after
     * binding still gets taps.
     */
    private FolderListener listener;

    public interface FolderListener {
        void onFolderSelected(Folder folder);
    }

    public FolderPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        RecyclerView list = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.view_folder_select, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecyclerView.Adapter<FolderHolder>() {
            @Override
            public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The style is read each time a holder is created, so holders made before a style
                // change keep the old layout.
                int layout = ConfigManager.getInstance().getStyle() == ConfigManager.Style.LIGHT
                        ? R.layout.item_folder_adapter_light : R.layout.item_folder_adapter;
                return new FolderHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
            }

            @Override
            public void onBindViewHolder(FolderHolder holder, int position) {
                Folder folder = folders.get(position);
                holder.name.setText(folder.getName());
                // The count is the number of files in the folder; e.g. a folder with 12 files
                // shows "12".
                holder.count.setText(String.valueOf(folder.getImages().size()));
                // Empty folders load no cover, so a recycled holder keeps whatever picture it
                // showed before.
                if (!folder.getImages().isEmpty()) {
                    GlideImageLoader.loadImageNoPlaceholder(activity, folder.getImages().get(0).getUri(), holder.pic);
                }
                // The click handler captures the Folder bound at this position; rebinding the
                // holder replaces it.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onFolderSelected(folder);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return folders.size();
            }
        };
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here a transparent one, together with focusable and
        // outside-touchable, lets touches outside the window dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setData(List<Folder> data) {
        folders.clear();
        folders.addAll(data);
        // notifyDataSetChanged rebinds every row because the whole list may differ.
        adapter.notifyDataSetChanged();
    }

    public void setListener(FolderListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the three row views found by id, so binding does not search the view tree again.
     */
    static class FolderHolder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView name;
        final TextView count;

        FolderHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.folder_pic);
            name = itemView.findViewById(R.id.folder_name);
            count = itemView.findViewById(R.id.folder_count);
        }
    }
}
