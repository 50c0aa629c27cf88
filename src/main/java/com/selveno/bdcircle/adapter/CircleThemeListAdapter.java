/*
 * Shows circle posts as a two-per-row picture grid, where each tile's width comes from the screen
 * width and its height from the post's stored media size. The constructor and onScreenWidthChanged
 * compute itemWidth, and computeItemHeight turns it into a per-post height each time a row is
 * bound. bindItemHolder fills a ThemeViewHolder from the inherited themes list, loads the cover or
 * first image and the avatar, and wires the click handlers. Opening a user page goes to
 * LinkOpener, while likes and item taps are passed to the optional OnThemeActionListener.
 */
package com.selveno.bdcircle.adapter;

import com.selveno.bdcircle.R;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdviews.image.CornerImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;
import screen.ScreenUtil;

/**
 * description: 帖子列表适配器（一行2个）
 */
public class CircleThemeListAdapter extends CircleThemeAdapter {


    /**
     * Decides on every bind whether the like icon is shown and clickable; fixed for the adapter's
     * lifetime.
     */
    public final boolean showLikeButton;
    public final Context context;
    /**
     * Width in pixels of one tile, shared by every height computation; recomputed only by the
     * constructor and onScreenWidthChanged.
     */
    public int itemWidth;
    /**
     * May be null, in which case like and item taps do nothing.
     */
    public final OnThemeActionListener actionListener;


    public CircleThemeListAdapter(Activity context, boolean showLikeButton , OnThemeActionListener actionListener) {
        this.showLikeButton = showLikeButton;
        this.context = context;
        //一行两个Item，减去6个间距后平分
        this.itemWidth = (ScreenUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.circlePadding) * 6) / 2;
        this.actionListener = actionListener;
    }

    /**
     * Tapping the avatar and tapping the name lead to the same user page.
     */
    private void onPhotoClick(CircleTheme circleTheme, View view) {
        LinkOpener.openUserPage(context, circleTheme.getUserId());
    }

    private void onNameClick(CircleTheme circleTheme, View view) {
        LinkOpener.openUserPage(context, circleTheme.getUserId());
    }

    private void onItemClick(CircleTheme themeObject, View view) {
        if (actionListener != null) {
            actionListener.onItemClick(themeObject);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ThemeViewHolder(view);
    }


    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThemeViewHolder) {
            final CircleTheme circleTheme = (CircleTheme) themes.get(position);
            ThemeViewHolder viewHolder = ((ThemeViewHolder) holder);
            viewHolder.nameText.setText(circleTheme.getUserName());

            ViewGroup.LayoutParams layoutParams = viewHolder.pictureImage.getLayoutParams();
            // The image height is set before the image loads so the staggered tile gets its final
            // size at bind time rather than after the picture arrives.
            layoutParams.height = computeItemHeight(circleTheme);
            viewHolder.pictureImage.setLayoutParams(layoutParams);

            // Type 2 marks a video post: its content text is the title and the play overlay is
            // shown; other posts hide the overlay so a recycled row does not keep it.
            if (circleTheme.getType() == 2) {
                viewHolder.titleText.setText(circleTheme.getContent());
                viewHolder.playImage.setVisibility(View.VISIBLE);
            } else {
                //优先显示话题名称
                if(TextUtils.isEmpty(circleTheme.getName())) {
                    viewHolder.titleText.setText(circleTheme.getContent());
                } else {
                    viewHolder.titleText.setText(circleTheme.getName());
                }
                viewHolder.playImage.setVisibility(View.GONE);
            }

            if (showLikeButton) {
                viewHolder.likeImage.setVisibility(View.VISIBLE);
                // The icon's selected state mirrors myLike == 1, and onLikeClick later reads that
                // state back.
                viewHolder.likeImage.setSelected(circleTheme.getMyLike() == 1);
            } else {
                viewHolder.likeImage.setVisibility(View.GONE);
            }
            // A video uses its cover when present; otherwise the first entry of the image list is
            // loaded, and with neither nothing is loaded into the picture.
            if (circleTheme.getType() == 2 && circleTheme.getVideoCover() != null) {
                //视频显示封面图
                GlideImageLoader.loadImageWithPlaceholder(context, circleTheme.getVideoCover(), viewHolder.pictureImage, R.mipmap.pic_loading);
            } else if(circleTheme.getImgBean()!= null && !circleTheme.getImgBean().isEmpty()){
                GlideImageLoader.loadImageWithPlaceholder(context, circleTheme.getImgBean().get(0), viewHolder.pictureImage, R.mipmap.pic_loading);
            }

            GlideImageLoader.loadImageWithPlaceholder(context, circleTheme.getUserPhoto(), viewHolder.headImage, R.mipmap.pic_loading);

            // Listeners are replaced on each bind so they capture the post now at this position,
            // not the one a recycled holder showed before.
            viewHolder.headImage.setOnClickListener(v -> {
                onPhotoClick(circleTheme, v);
            });

            viewHolder.nameText.setOnClickListener(v -> {
                onNameClick(circleTheme, v);
            });

            viewHolder.likeImage.setOnClickListener(v -> {
                onLikeClick(circleTheme, holder, v);
            });

            holder.itemView.setOnClickListener(view -> {
                onItemClick(circleTheme, view);
            });
        }
    }

    @Override
    public int getDataCount() {
        return themes.size();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.circle_theme_pic_item;
    }

    @Override
    public void addItems(List items) {
        if (items == null) {
            return;
        }
        this.themes.addAll(items);
        // Only the appended range is announced, starting at the old size: with 10 posts and 4 new
        // ones the range is 10..13.
        notifyItemRangeInserted(themes.size() - items.size(), items.size());
    }

    @Override
    public void setItems(List items) {
        // A null list leaves the current posts untouched rather than clearing them.
        if (items == null) {
            return;
        }
        themes.clear();
        themes.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onScreenWidthChanged(int newScreenWidth) {
        itemWidth = (newScreenWidth - context.getResources().getDimensionPixelSize(R.dimen.circlePadding) * 6) / 2;
        // A full rebind is needed because every tile's height depends on itemWidth.
        notifyDataSetChanged();
    }

    /**
     * 根据帖子的图片宽高计算Item的高度
     * @param circleTheme 帖子对象
     * @return item 高度
     */
    public final int computeItemHeight(CircleTheme circleTheme) {
        // Video posts read one JSON object from videoMsg and fall back to a 4:3 portrait tile;
        // other posts read the first object of the imgMsg JSON array and fall back to a square
        // tile.
        if (circleTheme.getType() == 2) {
            String videoMsg = circleTheme.getVideoMsg();
            if (TextUtils.isEmpty(videoMsg)) {
                // With itemWidth 504 the fallback is 504 * 4 / 3 = 672 px.
                return itemWidth * 4 / 3;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(videoMsg);
                    int imgWidth = jsonObject.getInt("width");
                    int imgHeight = jsonObject.getInt("height");
                    // A zero width or height would give a zero-height tile or a division by zero,
                    // so the fallback is used instead.
                    if (imgWidth == 0 || imgHeight == 0) {
                        return itemWidth * 4 / 3;
                    }

                    // Keeps the media's aspect ratio: a 720x1280 video at width 504 gives 504 *
                    // 1280 / 720 = 896 px.
                    return itemWidth * imgHeight / imgWidth;
                } catch (NoClassDefFoundError | JSONException error) {
                    return itemWidth * 4 / 3;
                }
            }
        } else {
            String imgMsg = circleTheme.getImgMsg();
            if (imgMsg == null) {
                return itemWidth;
            }
            try {
                JSONArray jsonArray = new JSONArray(imgMsg);
                if (jsonArray.length() == 0) {
                    return itemWidth;
                }
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                int imgWidth = jsonObject.getInt("width");
                int imgHeight = jsonObject.getInt("height");
                if (imgWidth == 0 || imgHeight == 0) {
                    return itemWidth;
                } else {
                    // For an 800x600 image at width 504 this gives 504 * 600 / 800 = 378 px.
                    return itemWidth * imgHeight / imgWidth;
                }
            } catch (NoClassDefFoundError | JSONException error) {
                return itemWidth;
            }
        }
    }

    /**
     * Sends the state the user is asking for, the inverse of the icon's current selection; the
     * icon itself is not toggled here and changes only when the row is rebound.
     */
    public final void onLikeClick(CircleTheme circleTheme, RecyclerView.ViewHolder holder, View view) {
        if (actionListener != null) {
            actionListener.onLike(circleTheme.getId(), circleTheme.getDivcol(), !((ThemeViewHolder)holder).likeImage.isSelected());
        }
    }


    /**
     * Looks up the tile's child views once per holder so binding only updates their contents.
     */
    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public CornerImageView pictureImage;
        public ImageView playImage;
        public ImageView likeImage;
        public TextView nameText;
        public TextView titleText;

        public ThemeViewHolder(View view) {
            super(view);
            pictureImage = view.findViewById(R.id.imgPicture);
            titleText = view.findViewById(R.id.tvTitle);
            headImage = view.findViewById(R.id.imgHead);
            nameText = view.findViewById(R.id.tvName);
            likeImage = view.findViewById(R.id.imgLike);
            playImage = view.findViewById(R.id.imgPlay);
        }
    }

    /**
     * 帖子点赞和点击Item回调
     */
    public interface OnThemeActionListener {

        /**
         * result is the requested like state as computed in onLikeClick, and divcol is passed
         * through from the post unchanged.
         */
        void onLike(String id, String divcol, boolean result);

        void onItemClick(CircleTheme circleTheme);

    }
}
