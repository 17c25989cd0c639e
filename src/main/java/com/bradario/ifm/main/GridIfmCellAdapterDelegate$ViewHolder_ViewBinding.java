/*
 * Binds the IFM holder's image and title by id from the item view, throwing when either is absent,
 * and nulls both fields on unbind; the holder's ButterKnife.bind call is what builds it.
 */
package com.bradario.ifm.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class GridIfmCellAdapterDelegate$ViewHolder_ViewBinding implements Unbinder {
    private GridIfmCellAdapterDelegate.ViewHolder target;

    public GridIfmCellAdapterDelegate$ViewHolder_ViewBinding(GridIfmCellAdapterDelegate.ViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        GridIfmCellAdapterDelegate.ViewHolder target = this.target;
        if (target == null) {
            // Unbinding twice throws, because the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.image = null;
        target.title = null;
    }
}
