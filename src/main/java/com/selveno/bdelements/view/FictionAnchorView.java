/*
 * Inflates view_fiction_anchor into itself and shows the bitmap held by ElementConfig. The
 * constructors inflate nothing, so init must be called once before the view shows anything.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;

/**
 * The fiction anchor header: the anchor figure the app configured.
 */
public class FictionAnchorView extends FrameLayout {

    public FictionAnchorView(Context context) {
        super(context);
    }

    public FictionAnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        // With attachToRoot true, each call adds the layout again, so calling init twice leaves
        // two copies.
        LayoutInflater.from(getContext()).inflate(R.layout.view_fiction_anchor, this, true);
        ImageView person = findViewById(R.id.fiction_person);
        person.setImageBitmap(ElementConfig.getInstance().getFictionPerson());
    }
}
