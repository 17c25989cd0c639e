/*
 * Assigns the product holder's image and title views found by id in the item view, raising an
 * error when one is absent, and sets them back to null on unbind; ButterKnife.bind in the holder
 * creates it.
 */
package com.bradario.ifm.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class GridProductAdapterDelegate$ViewHolder_ViewBinding implements Unbinder {
    private GridProductAdapterDelegate.ViewHolder target;

    public GridProductAdapterDelegate$ViewHolder_ViewBinding(GridProductAdapterDelegate.ViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        GridProductAdapterDelegate.ViewHolder target = this.target;
        if (target == null) {
            // Once cleared, target is null, so any further unbind throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.image = null;
        target.title = null;
    }
}
