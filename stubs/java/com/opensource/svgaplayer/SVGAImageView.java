// Stand-in for com.opensource.svgaplayer.SVGAImageView (SVGAPlayer-Android): an image view that
// shows its SVGA drawable; startAnimation has no frames to run.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
    }
}
