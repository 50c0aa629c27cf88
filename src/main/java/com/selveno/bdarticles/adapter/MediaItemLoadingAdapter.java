/*
 * Shows media channels in a LoadingRecyclerView list, each row with a name, a picture, a
 * description and a subscribe button whose look follows the media's subscribe flag. Tapping the
 * button checks login, then sends a subscribe request for that media on an IO thread. On a result
 * code of 200 it posts a StampedItem with the media id to the default EventBus.
 * onSubscriptionEvent takes such an item, flips the matching media's flag and redraws the list, so
 * the button changes only after that event arrives. subscribingStates, keyed by row position,
 * stops a second request for the same row while one is running, and mediaList is filled by
 * setMedia and appendMedia.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.MediaPageActivity;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.text.FontTextView;

import app.image.GlideImageLoader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.service.MediaApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model3.StampedItem;

import app.callback.LinkOpener;

import app.net.RetrofitFactory;
import app.net.BaseObserver;

import org.greenrobot.eventbus.EventBus;

import app.core.AppConfig;

public class MediaItemLoadingAdapter extends LoadingRecyclerView.LoadingAdapter{
    /**
     * Maps a row position to whether a subscribe request for it is running; it is set true before
     * the request and false in onFinish.
     */
    public final HashMap<Integer, Boolean> subscribingStates = new HashMap<>();
    public final List<Media> mediaList = new ArrayList<>();
    public final Context context;

    public MediaItemLoadingAdapter(Context context) {
        this.context = context;
    }

    private void subscribeMedia(String mediaId, int position) {
        // ignore taps while a request for this position is still running
        if (subscribingStates.containsKey(position) && subscribingStates.get(position)) {
            return;
        }
        // Marked before the request starts, so another tap on this row in the meantime returns
        // early at the check above.
        subscribingStates.put(position, true);
        // The request runs on the IO scheduler and its callbacks come back on the main thread, so
        // the map update and the EventBus post both happen on the UI thread.
        RetrofitFactory.get(context).getRetrofit().create(MediaApi.class).subscribeMedia(mediaId).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        subscribingStates.put(position, false);
                    }

                    @Override
                    public void onData(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result data) {
                        // Only code 200 posts the event; any other code leaves the list as it is,
                        // because nothing here changes the media flag directly.
                        if (data.getCode() == 200) {
                            // The item carries the media id and the current time in milliseconds;
                            // onSubscriptionEvent matches on the id alone.
                            EventBus.getDefault().post(
                                    new StampedItem(mediaId, System.currentTimeMillis()));
                        }
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders built by createDataViewHolder are bound here; any other holder type is left
        // untouched.
        if (holder instanceof MediaItemLoadingAdapter.ViewHolder) {
            Media media = mediaList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.titleView.setText(media.getName());
            // The logo is preferred, and the media picture is used only when the logo is null;
            // both use the same icon as placeholder and error image.
            if (media.getLogo() != null) {
                GlideImageLoader.loadImageWithErrorPlaceholder(context, media.getLogo(), viewHolder.picView,
                        R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
            } else if (media.getMediaPic() != null) {
                GlideImageLoader.loadImageWithErrorPlaceholder(context, media.getMediaPic(), viewHolder.picView,
                        R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
            }
            viewHolder.describeView.setText(media.getDescribes());
            // A value of 1 means subscribed and shows the gray background with the subscribed
            // label; any other value shows the theme background with the subscribe label.
            if (media.getSubscribe() == 1) {
                viewHolder.subscribeButton.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.btn_bg_gray, context.getTheme()));
                viewHolder.subscribeButton.setText("已订阅");
            } else {
                viewHolder.subscribeButton.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.btn_bg_theme, context.getTheme()));
                viewHolder.subscribeButton.setText("订阅");
            }
            // The listeners capture the media and position of this bind.
            viewHolder.subscribeButton.setOnClickListener(v -> onSubscribeClick(media, position, v));
            viewHolder.mainContainer.setOnClickListener(v -> openMediaPage(media, position, v));
        }
    }

    @Override
    public int getDataCount() {
        return mediaList.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every data row reports the same layout id as its view type.
        return R.layout.single_media_item;
    }

    public void appendMedia(List<Media> newMediaList) {
        mediaList.addAll(newMediaList);
        notifyDataSetChanged();
    }

    public final void onSubscribeClick(Media media, int position, View view) {
        // When not logged in, the login screen opens and no request is sent.
        if (!AppConfig.getInstance(context).isLogin()) {
            LinkOpener.openLogin(context);
            return;
        }
        subscribeMedia(media.getId(), position);
    }

    public final void openMediaPage(Media media, int position, View view) {
        Intent intent = new Intent(context, MediaPageActivity.class);
        // The media goes in as the "data" extra, so Media must be Serializable or Parcelable for
        // this putExtra call to compile.
        intent.putExtra("data", media);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public void setMedia(List<Media> mediaList) {
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);
        notifyDataSetChanged();
    }

    // flips the subscribed state of the media the event refers to
    public void onSubscriptionEvent(StampedItem item) {
        // Linear scan that stops at the first media whose id equals the event's id.
        for (int i = 0; i < mediaList.size(); i++) {
            Media media = mediaList.get(i);
            if (media.getId().equals(item.getId())) {
                // Subtracting from 1 toggles between 0 and 1: a subscribed 1 becomes 0, and 0
                // becomes 1.
                media.setSubscribe(1 - media.getSubscribe());
                break;
            }
        }
        // The whole list is redrawn even when no id matched.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FontTextView titleView, describeView;
        public CircleImageView picView;
        public Button subscribeButton;
        public RelativeLayout mainContainer;

        public ViewHolder(android.view.View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.name);
            describeView = itemView.findViewById(R.id.describe);
            picView = itemView.findViewById(R.id.pic);
            subscribeButton = itemView.findViewById(R.id.subscribe);
            mainContainer = itemView.findViewById(R.id.main_container);
        }
    }
}
