/*
 * Shows Media entries as rows with logo, name, description and a button, in a square or line
 * layout chosen by layoutType. When showFollow is true, the button shows the subscribe state and a
 * click calls follow. follow sends subscribeMedia through Retrofit and, on a 200 result code,
 * posts a StampedItem with the media id and current time on the EventBus. When showFollow is
 * false, the button just reads "查看" (view). Tapping a row opens MediaPageActivity with the Media
 * and an isArea flag.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.MediaPageActivity;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.text.FontTextView;

import app.image.GlideImageLoader;
import app.model3.StampedItem;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.MediaApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommendAdapter extends RecyclerView.Adapter<CommendAdapter.ViewHolder> {
    public final Context context;
    /**
     * Only read in onCreateViewHolder: 1 picks the square layout and any other value the line
     * layout, so changing it later affects only newly created holders.
     */
    public int layoutType;
    /**
     * Starts empty so getItemCount is 0 before setData; setData later swaps in the caller's list
     * by reference.
     */
    public List medias = new ArrayList();
    /**
     * Final, so every row uses the same button mode and a recycled holder never carries a follow
     * listener into a row meant to show "查看".
     */
    public final boolean showFollow;

    public CommendAdapter(Context context, int layoutType, boolean showFollow) {
        this.context = context;
        this.layoutType = layoutType;
        this.showFollow = showFollow;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        if (layoutType == 1) {
            layoutId = R.layout.element_media_area_commend_square_item;
        } else {
            layoutId = R.layout.element_media_area_commend_line_item;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Media media = (Media) medias.get(position);

        GlideImageLoader.loadImageWithErrorPlaceholder(context, media.getLogo(),
                holder.headPicView, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        holder.nameView.setText(media.getName());
        holder.describeView.setText(media.getDescribes());

        if (showFollow) {
            // Only the value 1 counts as subscribed; any other value shows "订阅" with the theme
            // background.
            if (media.getSubscribe() == 1) {
                holder.followView.setText("已订阅");
                holder.followView.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.btn_bg_gray, context.getTheme())
                );
            } else {
                holder.followView.setText("订阅");
                holder.followView.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.btn_bg_theme, context.getTheme())
                );
            }

            holder.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's look is not changed here; it stays as bound until the adapter
                    // is rebound with updated Media.
                    follow(media.getId(), holder.getAbsoluteAdapterPosition());
                }
            });
        } else {
            holder.followView.setText("查看");
            holder.followView.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.btn_bg_theme, context.getTheme())
            );
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MediaPageActivity.class);
                intent.putExtra("data", media);
                // isArea is true exactly when the button shows "查看" instead of the subscribe
                // state.
                intent.putExtra("isArea", !showFollow);
                context.startActivity(intent);
            }
        });
    }

    public final void follow(String mediaId, int position) {
        // The request runs on the IO scheduler and its result is delivered on the main thread.
        RetrofitFactory.get(context).getRetrofit().create(MediaApi.class)
                .subscribeMedia(mediaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object result) {
                        handleResult((Result) result);
                    }

                    public void handleResult(Result result) {
                        // Only code 200 posts the StampedItem and other codes do nothing here;
                        // getCode is unboxed, so it has to be non-null.
                        if (result.getCode().intValue() == 200) {
                            EventBus.getDefault().post(new StampedItem(mediaId, System.currentTimeMillis()));
                        }
                    }
                });
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it need a notify call
     * before they show.
     */
    public List<Media> getData() {
        return medias;
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    public void setData(List<Media> mediaList) {
        medias = mediaList;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView headPicView;
        public FontTextView nameView;
        public FontTextView describeView;
        public FontTextView followView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headPicView = itemView.findViewById(R.id.headpic);
            nameView = itemView.findViewById(R.id.name);
            describeView = itemView.findViewById(R.id.describe);
            followView = itemView.findViewById(R.id.follow_btn);
        }
    }
}
