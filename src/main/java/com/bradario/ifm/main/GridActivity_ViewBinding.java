/*
 * Looks up the four row RecyclerViews by id and stores them, in row order, in the target's
 * recyclers list, and unbind later clears that list again. The lookups throw if any of the four
 * ids is missing from the view tree.
 */
package com.bradario.ifm.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class GridActivity_ViewBinding implements Unbinder {
    private GridActivity target;

    public GridActivity_ViewBinding(GridActivity target) {
        // With no root view given, the search runs over the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public GridActivity_ViewBinding(GridActivity target, View source) {
        this.target = target;

        // Index i of the list holds row i+1, e.g. recyclers.get(0) is grid_row_recycler1.
        target.recyclers = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.grid_row_recycler1, "field 'recyclers'", RecyclerView.class),
                Utils.findRequiredViewAsType(source, R.id.grid_row_recycler2, "field 'recyclers'", RecyclerView.class),
                Utils.findRequiredViewAsType(source, R.id.grid_row_recycler3, "field 'recyclers'", RecyclerView.class),
                Utils.findRequiredViewAsType(source, R.id.grid_row_recycler4, "field 'recyclers'", RecyclerView.class)
        );
    }

    @Override
    public void unbind() {
        GridActivity target = this.target;
        if (target == null) {
            // Only the first unbind succeeds; a second finds target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclers = null;
    }
}
