package com.selveno.bdlive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.selveno.bdlive.R;

/**
 * Size comes only from the width spec. The width is a fraction of the given width, and the height
 * is a fraction of that width.
 */
public class ScaleRelativeLayout extends RelativeLayout {
    public float widthToScreenRatio;
    public float heightToWidthRatio;

    /**
     * This constructor is called when instantiating the class
     * through coding. This allows you to initialize a new view at runtime.
     *
     * @param context Used to get the attributes of this layout.
     */
    public ScaleRelativeLayout(Context context) {
        this(context,null);
    }

    /**
     * This constructor is called when an object of class is instantiated from XML.
     *
     * @param context Used to read the styled attributes.
     * @param attrs Use to define the collection of attributes.
     */
    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the width and height ratios from the styled attributes.
     *
     * @param context Used to read the styled attributes.
     * @param attrs Use to define a collection of attributes.
     * @param defStyle Use to set the default style.
     */
    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleRelativeLayout);
        // Both ratios default to 1, which gives the full given width and a square shape.
        widthToScreenRatio = a.getFloat(R.styleable.ScaleRelativeLayout_widthToScreen, 1f);
        heightToWidthRatio=a.getFloat(R.styleable.ScaleRelativeLayout_heightToWidth, 1f);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Both sizes are derived from the width spec: width scaled by its ratio, height scaled from that width
        int width = (int) (getDefaultSize(0, widthMeasureSpec) * widthToScreenRatio);
        // For example, width 1080, widthToScreen 0.5 and heightToWidth 0.75 give 540 x 405.
        // Casting truncates, and heightMeasureSpec is ignored. An UNSPECIFIED width spec yields 0
        // x 0.
        int height = (int) (getDefaultSize(0, widthMeasureSpec) * widthToScreenRatio * heightToWidthRatio);
        setMeasuredDimension(width, height);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Children are measured against EXACTLY specs of the computed box. super then sets the
        // same measured size again.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
