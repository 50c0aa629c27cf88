/*
 * Caches the text, image and divider views shared by the small-picture, long-picture and video
 * article rows, with a static layout id an adapter can inflate for each kind.
 */
package com.selveno.bdarticles.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;

public class ArticleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Evaluated once when the class loads: small art type 1 selects the picture-at-left layout and
     * any other value the default one, so later config changes are not seen.
     */
    public static int smallPicLayout = ArticleSdkConfig.getInstance().getSmallArtType() == 1?R.layout.article_small_pic_at_left:R.layout.article_small_pic;
    public static int longPicLayout = R.layout.article_long_pic;
    public static int videoLayout = R.layout.article_video;

    public TextView titleView;
    public TextView sourceView;
    public TextView dateView;
    public TextView readnumView;
    public ImageView imageView;
    public View dividerLine;

    public ArticleViewHolder(View itemView) {
        this(itemView, true);
    }

    public ArticleViewHolder(View itemView,boolean showDivider) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        sourceView = itemView.findViewById(R.id.source);
        dateView = itemView.findViewById(R.id.date);
        readnumView = itemView.findViewById(R.id.readnum);
        imageView = itemView.findViewById(R.id.image);

        dividerLine = itemView.findViewById(R.id.divider_line);
        // Passing false hides the divider and removes its space.
        dividerLine.setVisibility(showDivider?View.VISIBLE:View.GONE);
    }
}
