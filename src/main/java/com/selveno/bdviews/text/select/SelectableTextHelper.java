/*
 * Declares the handle view used for text selection, together with static accessors taking a helper
 * that return the text view, selection info and selection state. The handle draws a circle with
 * one square corner, and its extra offsets are derived from stored coordinates and the text view's
 * padding.
 */
package com.selveno.bdviews.text.select;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class SelectableTextHelper {
    public class CursorHandle extends View {

        public Paint paint;
        public boolean isLeft;
        /**
         * Radius in pixels; the handle's drawing spans 2 × mCircleRadius across from mOffsetX and
         * mCircleRadius down from the top.
         */
        public int mCircleRadius;

        public CursorHandle(Context context) {
            super(context);
        }

        public int[] coordinates;

        public int getExtraX() {
            // Example: coordinates {100, 40}, mOffsetX 5, paddingLeft 12 gives 100 - 5 + 12 = 107.
            return coordinates[0] - mOffsetX + getTextView(null).getPaddingLeft();
        }

        public int getExtraY() {
            return coordinates[1] + getTextView(null).getPaddingTop();
        }

        public int mOffsetX;

        @Override
        public void onDraw(Canvas canvas) {
            // Example: radius 10, mOffsetX 5 puts the circle centre at (15, 10); a left handle
            // then fills x 15 to 25, y 0 to 10, squaring its top-right corner, while a right
            // handle squares the top-left corner.
            canvas.drawCircle(mOffsetX + mCircleRadius, mCircleRadius, mCircleRadius, paint);
            if (isLeft) {
                canvas.drawRect(mOffsetX + mCircleRadius, 0, mOffsetX + mCircleRadius * 2, mCircleRadius, paint);
            } else {
                canvas.drawRect(mOffsetX, 0, mOffsetX + mCircleRadius, mCircleRadius, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getSelectionInfo(null);
                    throw null;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getSelectionState(null);
                    throw null;

                case MotionEvent.ACTION_MOVE:
                    getSelectionState(null);
                    throw null;
            }

            return true;
        }
    }

    public static TextView getTextView(SelectableTextHelper helper){
        throw null;
    }
    public static SelectionInfo getSelectionInfo(SelectableTextHelper helper){
        throw null;
    }
    public static SelectionState getSelectionState(SelectableTextHelper helper){
        throw null;
    }

    public abstract class SelectionState {

    }
}
