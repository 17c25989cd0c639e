/*
 * Makes the frame always measure itself as a square and passes that square to the normal
 * FrameLayout measuring of its children. The side is picked from the parent's width and height
 * constraints.
 */
package com.bradario.ifm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Prefer an exact width, then an exact height, otherwise the smaller side
        int size;
        // A width of zero, even in EXACTLY mode, falls through to the height check.
        if (widthMode == MeasureSpec.EXACTLY && widthSize > 0) {
            size = widthSize;
        } else if (heightMode == MeasureSpec.EXACTLY && heightSize > 0) {
            size = heightSize;
        } else {
            // Neither side is exact, so the smaller limit is used: width AT_MOST 400 and height
            // AT_MOST 300 give a 300 by 300 square.
            size = widthSize < heightSize ? widthSize : heightSize;
        }
        int finalMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        // Both specs are forced to EXACTLY with the same size, so the frame and its children are
        // laid out in the square.
        super.onMeasure(finalMeasureSpec, finalMeasureSpec);
    }
}
