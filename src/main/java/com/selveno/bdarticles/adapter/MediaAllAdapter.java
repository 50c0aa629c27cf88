/*
 * Shows a media directory as one flat list of MediaTypeGroup header rows and Media rows. The view
 * type is chosen by checking whether an item is a MediaTypeGroup. Header rows are TextViews built
 * in code, and media rows reuse MediaItemLoadingAdapter's holder and layout. The subscribe button
 * first requires a login and then sends one request; a 200 reply posts a StampedItem on EventBus.
 * The subscribed state is never changed here, so the host has to refresh the data.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.entity.MediaTypeGroup;
import com.selveno.bdconnector.entity.Result;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;
import app.core.AppConfig;
import app.image.GlideImageLoader;
import app.model3.StampedItem;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.MediaApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Every media of the directory under its group headers: a header row per MediaTypeGroup, then
 * its Media rows with a subscribe button (login required). A row tap goes to the click listener
 * with its position in items.
 */
public class MediaAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any item that is not a MediaTypeGroup gets TYPE_MEDIA and is later cast to Media, so items
     * may hold only these two classes.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_MEDIA = 1;

    /**
     * Headers and media share one list, so positions count header rows too.
     */
    public final List<Object> items = new ArrayList<>();
    public final Activity activity;
    public final boolean isArea;
    public ItemClickListener itemClickListener;

    /**
     * The elements are copied into this adapter's own list, so later changes to the caller's list
     * are not seen until setData is called.
     */
    public MediaAllAdapter(List items, Activity activity, boolean isArea) {
        this.items.addAll(items);
        this.activity = activity;
        this.isArea = isArea;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces every item and redraws the whole list; there is no null check here, unlike in the
     * other adapters.
     */
    public void setData(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof MediaTypeGroup ? TYPE_GROUP : TYPE_MEDIA;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Headers use no layout file; the TextView is configured entirely in code.
        if (viewType == TYPE_GROUP) {
            TextView header = new TextView(activity);
            int pad = activity.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12);
            // The bottom padding is half the others, using integer division: a 36 px pad gives 18
            // px, and 37 px also gives 18 px.
            header.setPadding(pad, pad, pad, pad / 2);
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // RecyclerView.LayoutParams must be set because the view is created without a parent;
            // the width matches the list.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new GroupHolder(header);
        }
        return new MediaItemLoadingAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // The holder class mirrors getItemViewType, so a GroupHolder always pairs with a
        // MediaTypeGroup item.
        if (holder instanceof GroupHolder) {
            ((TextView) holder.itemView).setText(((MediaTypeGroup) item).getName());
            return;
        }
        Media media = (Media) item;
        MediaItemLoadingAdapter.ViewHolder viewHolder = (MediaItemLoadingAdapter.ViewHolder) holder;
        viewHolder.titleView.setText(media.getName());
        // The logo is preferred and mediaPic is the fallback; when both are null, no image request
        // is made.
        String logo = media.getLogo() != null ? media.getLogo() : media.getMediaPic();
        if (logo != null) {
            // The same icon serves as both placeholder and error image.
            GlideImageLoader.loadImageWithErrorPlaceholder(activity, logo, viewHolder.picView,
                    R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        }
        viewHolder.describeView.setText(media.getDescribes());
        // Only a value of 1 counts as subscribed; every other value shows the theme-colored
        // subscribe button.
        boolean subscribed = media.getSubscribe() == 1;
        viewHolder.subscribeButton.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                subscribed ? R.drawable.btn_bg_gray : R.drawable.btn_bg_theme, activity.getTheme()));
        viewHolder.subscribeButton.setText(subscribed ? "已订阅" : "订阅");
        // The lambda captures the Media bound to this row.
        viewHolder.subscribeButton.setOnClickListener(v -> subscribe(media));
        viewHolder.mainContainer.setOnClickListener(v -> {
            // The position is read at click time so it reflects later inserts or removals; it can
            // be NO_POSITION (-1), which is passed on unchanged.
            if (itemClickListener != null) itemClickListener.onItemClick(holder.getBindingAdapterPosition());
        });
    }

    /**
     * A successful subscribe (or cancel) is posted as a StampedItem, which the host flips in its
     * list.
     */
    private void subscribe(Media media) {
        // The login check comes before any request; a logged-out user is sent to the login screen
        // instead.
        if (!AppConfig.getInstance(activity).isLogin()) {
            LinkOpener.openLogin(activity);
            return;
        }
        // The same request is sent whatever the row currently shows.
        RetrofitFactory.get(activity).getRetrofit().create(MediaApi.class).subscribeMedia(media.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(activity) {
                    // Nothing needs doing when the request finishes.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Result result) {
                        // Any other code is dropped without a message, and the row stays as it
                        // was.
                        if (result.getCode() == 200) {
                            // The event carries the media id and the current epoch milliseconds.
                            EventBus.getDefault().post(new StampedItem(media.getId(), System.currentTimeMillis()));
                        }
                    }
                });
    }

    /**
     * The constructor accepts only a TextView, which makes the cast of itemView in
     * onBindViewHolder hold.
     */
    public static class GroupHolder extends RecyclerView.ViewHolder {
        public GroupHolder(TextView itemView) {
            super(itemView);
        }
    }

    /**
     * The position indexes into items, headers included: with a header at 0, tapping the first
     * media row reports 1.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
