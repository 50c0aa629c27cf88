/*
 * Caches the title, source, date, read-count and divider views of a text-only article row; unlike
 * the picture holders it looks up no image view.
 */
package com.selveno.bdarticles.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;

public class ArticleViewHolderNoPic extends RecyclerView.ViewHolder {
    public static int layoutRes = R.layout.article_no_pic;

    public TextView titleView;
    public TextView sourceView;
    public TextView dateView;
    public TextView readnumView;
    public View dividerLine;

    public ArticleViewHolderNoPic(View itemView) {
        this(itemView, true);
    }

    public ArticleViewHolderNoPic(View itemView,boolean showDivider) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        sourceView = itemView.findViewById(R.id.source);
        dateView = itemView.findViewById(R.id.date);
        readnumView = itemView.findViewById(R.id.readnum);

        dividerLine = itemView.findViewById(R.id.divider_line);
        // divider_line must exist in the inflated layout or this throws; the one-argument
        // constructor always shows it.
        dividerLine.setVisibility(showDivider?View.VISIBLE:View.GONE);
    }
}
