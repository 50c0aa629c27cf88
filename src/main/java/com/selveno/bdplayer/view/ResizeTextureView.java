/*
 * TextureView that picks its measured size from the video's pixel size and a ScaleType.
 * setVideoSize and setScreenScale store their input and call requestLayout, so onMeasure runs
 * again with the new values. onMeasure swaps the width and height specs when the view is turned a
 * quarter turn, starts from getDefaultSize, then adjusts per mode: fit inside the bounds keeping
 * aspect, force 16:9 or 4:3, crop to fill, use the raw video size, or take the spec sizes.
 */
package com.selveno.bdplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import scale.ScaleType;

/**
 * 按视频尺寸和缩放模式测量自身大小的 TextureView
 */
public class ResizeTextureView extends TextureView{
    public int videoWidth, videoHeight;
    public ScaleType screenScale = ScaleType.DEFAULT; // 默认原比例

    public ResizeTextureView(Context context) {
        super(context);

    }

    public ResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 处理textureview自身旋转时布局宽高反向的问题
        if (getRotation() == 90.0F || getRotation() == 270.0F) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        // getDefaultSize gives the video dimension under UNSPECIFIED and the spec size otherwise,
        // so an unspecified spec yields 0 before setVideoSize runs.
        int measuredWidth = getDefaultSize(videoWidth, widthMeasureSpec);
        int measuredHeight = getDefaultSize(videoHeight, heightMeasureSpec);
        switch (screenScale) {
            case DEFAULT:
                if (videoWidth > 0 && videoHeight > 0) {

                    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
                    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
                    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
                    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

                    if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                        // the size is fixed
                        measuredWidth = widthSpecSize;
                        measuredHeight = heightSpecSize;

                        // for compatibility, we adjust size based on aspect ratio
                        if (videoWidth * measuredHeight < measuredWidth * videoHeight) {
                            measuredWidth = measuredHeight * videoWidth / videoHeight;
                        } else if (videoWidth * measuredHeight > measuredWidth * videoHeight) {
                            measuredHeight = measuredWidth * videoHeight / videoWidth;
                        }
                    } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                        // only the width is fixed, adjust the height to match aspect ratio if possible
                        measuredWidth = widthSpecSize;
                        // Example: width 720 with a 1920x1080 video gives 720*1080/1920 = 405.
                        measuredHeight = measuredWidth * videoHeight / videoWidth;
                        if (heightSpecMode == MeasureSpec.AT_MOST && measuredHeight > heightSpecSize) {
                            // couldn't match aspect ratio within the constraints
                            measuredHeight = heightSpecSize;
                        }
                    } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                        // only the height is fixed, adjust the width to match aspect ratio if possible
                        measuredHeight = heightSpecSize;
                        measuredWidth = measuredHeight * videoWidth / videoHeight;
                        if (widthSpecMode == MeasureSpec.AT_MOST && measuredWidth > widthSpecSize) {
                            // couldn't match aspect ratio within the constraints
                            measuredWidth = widthSpecSize;
                        }
                    } else {
                        // neither the width nor the height are fixed, try to use actual video size
                        measuredWidth = videoWidth;
                        measuredHeight = videoHeight;
                        if (heightSpecMode == MeasureSpec.AT_MOST && measuredHeight > heightSpecSize) {
                            // too tall, decrease both width and height
                            measuredHeight = heightSpecSize;
                            measuredWidth = measuredHeight * videoWidth / videoHeight;
                        }
                        if (widthSpecMode == MeasureSpec.AT_MOST && measuredWidth > widthSpecSize) {
                            // too wide, decrease both width and height
                            measuredWidth = widthSpecSize;
                            measuredHeight = measuredWidth * videoHeight / videoWidth;
                        }
                    }
                } else {
                    // no size yet, just adopt the default sizes
                }
                break;
            case SCALE_16_9:
                // Integer division truncates before the multiply: width 1000 gives 1000/16 = 62,
                // times 9 = 558, not 562.5.
                if (measuredWidth / 16 * 9 < measuredHeight) {
                    // 过高,那么宽度刚好,高度偏移
                    measuredHeight = measuredWidth / 16 * 9;
                } else {
                    // 过宽,那么高度刚好,宽度偏移
                    measuredWidth = measuredHeight / 9 * 16;
                }
                break;
            case SCALE_4_3:
                // Example: 1000x1000 gives 1000/4*3 = 750 < 1000, so the height becomes 750.
                if (measuredWidth / 4 * 3 < measuredHeight) {
                    // 过高,那么宽度刚好,高度偏移
                    measuredHeight = measuredWidth / 4 * 3;
                } else {
                    // 过宽,那么高度刚好,宽度偏移
                    measuredWidth = measuredHeight / 3 * 4;
                }
                break;
            case SCALE_CENTER_CROP:
                // Unlike DEFAULT, the result can be larger than the bounds. Example: a 1920x1080
                // video in 1000x1000 gives width 1000*1920/1080 = 1777.
                if (videoWidth > 0 && videoHeight > 0) {
                    // 视频比视图更宽
                    if (videoWidth * measuredHeight > measuredWidth * videoHeight) {
                        // 高度填满, 宽度按比例放大, 多出的宽裁掉
                        measuredWidth = measuredHeight * videoWidth / videoHeight;
                    } else {
                        // 宽度填满, 高度按比例放大, 多出的高裁掉
                        measuredHeight = measuredWidth * videoHeight / videoWidth;
                    }
                }
                break;
            case SCALE_ORIGINAL:
                // Uses the video's own size whatever the bounds, which is 0x0 until setVideoSize
                // runs.
                measuredWidth = videoWidth;
                measuredHeight = videoHeight;
                break;
            case SCALE_MATCH_PARENT:
                // Takes the spec sizes as given, after any swap above, ignoring aspect ratio.
                measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
                measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setScreenScale(ScaleType screenScale) {
        this.screenScale = screenScale;
        requestLayout();
    }

}
