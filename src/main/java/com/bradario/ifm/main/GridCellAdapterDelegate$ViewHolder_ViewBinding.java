/*
 * Fills the holder's image and title fields from the item view by id, failing if either view is
 * missing, and clears them again on unbind; ButterKnife.bind in the holder's constructor creates
 * this binding.
 */
package com.bradario.ifm.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class GridCellAdapterDelegate$ViewHolder_ViewBinding implements Unbinder {
    private GridCellAdapterDelegate.ViewHolder target;

    public GridCellAdapterDelegate$ViewHolder_ViewBinding(GridCellAdapterDelegate.ViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        GridCellAdapterDelegate.ViewHolder target = this.target;
        if (target == null) {
            // A second unbind finds target already null and throws instead of clearing twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.image = null;
        target.title = null;
    }
}
