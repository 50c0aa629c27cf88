/*
 * Holds a row that exposes only its LinearLayout container, so what goes inside is decided by the
 * caller rather than by fixed view fields; it has no divider option.
 */
package com.selveno.bdarticles.holders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;

public class ElementContainer extends RecyclerView.ViewHolder {
    public static int layoutRes = R.layout.article_element_container;

    public LinearLayout container;

    public ElementContainer(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
    }
}
