/*
 * Shows a list of media accounts, one row each with logo, name, description and an action button,
 * and handles subscribing to them. getView binds a Media item to a new row. In official mode the
 * button tries to open the account through an intent. Otherwise the button shows the subscription
 * state and starts requestSubscribe. That call runs MediaApi on an io thread and, on a 200 code,
 * posts a StampedItem with the media id on EventBus. updateSubscribe takes such an item and flips
 * the matching row's flag. The requesting map is shared between taps and the request callbacks.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.text.FontTextView;

import app.callback.LinkOpener;
import app.core.AppConfig;
import app.image.GlideImageLoader;
import app.model3.StampedItem;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.MediaApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaAdapter extends ArrayAdapter {

    // Positions whose subscribe request is still running
    public final HashMap<Integer, Boolean> requesting = new HashMap<>();
    public final Context context;
    public final int layoutId;
    /**
     * When true, rows show an open button and a generated description instead of the subscription
     * state.
     */
    public final boolean official;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public ItemClickListener itemClickListener;

    /**
     * Always uses single_media_item as the row layout, passed both to the base adapter and kept in
     * layoutId for getView.
     */
    public MediaAdapter(@NonNull Context context, boolean official) {
        super(context, R.layout.single_media_item);
        this.context = context;
        layoutId = R.layout.single_media_item;
        this.official = official;
    }

    /**
     * Drops the current items before adding the new list, so the adapter then holds only the new
     * items. The raw List type means items aren't checked here, but getView and updateSubscribe
     * cast each one to Media.
     */
    public void replaceItems(List list) {
        clear();
        addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keyed by position: a second tap on the same row while its flag is true returns at once, so
     * only one request per position runs at a time.
     */
    public final void requestSubscribe(final String id, final int position) {
        if (requesting.containsKey(position) && requesting.get(position)) return;
        requesting.put(position, true);
        RetrofitFactory.get(context).getRetrofit()
                .create(MediaApi.class)
                .subscribeMedia(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onData(Result result) {
                        // Only code 200 counts as success; the posted StampedItem carries the
                        // media id and the current time in milliseconds.
                        if (result.getCode() == 200) {
                            EventBus.getDefault().post(new StampedItem(id, System.currentTimeMillis()));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Resets the guard so the same row can be tapped again.
                        requesting.put(position, false);
                    }
                });
    }

    /**
     * Scans for the first item whose id equals the stamped id. 1 - subscribe toggles the flag, so
     * 0 becomes 1 and 1 becomes 0. It stops at the first match and refreshes the list even when
     * nothing matched.
     */
    public void updateSubscribe(StampedItem stampedItem) {
        for (int i = 0; i < getCount(); ++i) {
            final Media media = (Media) getItem(i);
            if (media.getId().equals(stampedItem.getId())) {
                media.setSubscribe(1 - media.getSubscribe());
                break;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final Media media = (Media) getItem(position);
        // A new row is inflated on every call, so text, button state and click listeners are all
        // set fresh for each bind.
        convertView = View.inflate(context, layoutId, null);
        TextView name = convertView.findViewById(R.id.name);
        TextView describe = convertView.findViewById(R.id.describe);
        CircleImageView pic = convertView.findViewById(R.id.pic);
        Button subscribe = convertView.findViewById(R.id.subscribe);
        RelativeLayout main_container = convertView.findViewById(R.id.main_container);

        name.setText(media.getName());
        // The logo takes priority over the media picture; if both are null no load starts and the
        // image keeps what the layout gives it.
        if(media.getLogo() != null){
            GlideImageLoader.loadImageWithErrorPlaceholder(context, media.getLogo() , pic, R.mipmap.not_logged_in_icon,R.mipmap.not_logged_in_icon);
        }else if (media.getMediaPic() != null){
            GlideImageLoader.loadImageWithErrorPlaceholder(context, media.getMediaPic() , pic, R.mipmap.not_logged_in_icon,R.mipmap.not_logged_in_icon);
        }
        if (official) {
            subscribe.setText("打开");
            describe.setText(media.getName()+"官方融媒号");
            subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The scheme comes from the media's show name. If starting the activity
                        // throws, for example when no activity handles the action, the row click
                        // listener is called instead.
                        Uri uri=Uri.parse(media.getShowName() + "://portal.example");
                        Intent intent=new Intent("android.lnyun.action.open",uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    }catch (Exception e){
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(position);
                    }

                }
            });

        } else {
            describe.setText(media.getDescribes());
            // Only the value 1 shows the subscribed style with btn_bg_gray; any other value shows
            // btn_bg_theme and the subscribe label.
            if (media.getSubscribe() == 1) {
                subscribe.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_bg_gray, context.getTheme()));
                subscribe.setText("已订阅");
            } else {
                subscribe.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_bg_theme, context.getTheme()));
                subscribe.setText("订阅");
            }
            subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login and no request is made.
                    if (AppConfig.getInstance(context).isLogin()) {
                        String mediaId = media.getId();
                        requestSubscribe(mediaId, position);
                    } else {
                        LinkOpener.openLogin(context);
                    }
                }
            });
        }

        main_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
