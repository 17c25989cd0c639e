/*
 * Paints each RecyclerView item view's background according to whether its adapter position is
 * even or odd, and leaves the item offsets as the base class sets them.
 */
package com.bradario.ifm.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BGItemDecorator extends RecyclerView.ItemDecoration {
    private final int colorOdd;
    private final int colorEven;

    public BGItemDecorator(int colorOdd, int colorEven) {
        this.colorOdd = colorOdd;
        this.colorEven = colorEven;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Position 0 is even and gets colorEven. NO_POSITION (-1) gives -1 % 2 == -1 in Java, so a
        // view without an adapter position gets colorOdd.
        int position = parent.getChildAdapterPosition(view);

        // set even or odd background color
        int color = position % 2 == 0 ? colorEven : colorOdd;
        view.setBackgroundColor(color);
    }
}
