/*
 * Caches the views of an article row with three pictures: the text fields, the three image views
 * and the layout enclosing them, plus a divider that can be hidden.
 */
package com.selveno.bdarticles.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;

public class ArticleViewHolderThree extends RecyclerView.ViewHolder {
    public static int layoutRes = R.layout.article_three_pic;

    public TextView titleView;
    public TextView sourceView;
    public TextView dateView;
    public TextView readnumView;
    public LinearLayout imageList;
    public ImageView image1View;
    public ImageView image2View;
    public ImageView image3View;
    public View dividerLine;

    public ArticleViewHolderThree(View itemView) {
        this(itemView, true);
    }

    public ArticleViewHolderThree(View itemView,boolean showDivider) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        sourceView = itemView.findViewById(R.id.source);
        dateView = itemView.findViewById(R.id.date);
        readnumView = itemView.findViewById(R.id.readnum);
        // Both the enclosing imglist layout and each image inside it are looked up, so binding
        // code can work on the group as a whole or on single pictures.
        imageList = itemView.findViewById(R.id.imglist);
        image1View = itemView.findViewById(R.id.image1);
        image2View = itemView.findViewById(R.id.image2);
        image3View = itemView.findViewById(R.id.image3);

        dividerLine = itemView.findViewById(R.id.divider_line);
        // Requires divider_line in the layout; showDivider false sets it to GONE so it takes no
        // space.
        dividerLine.setVisibility(showDivider?View.VISIBLE:View.GONE);
    }
}
