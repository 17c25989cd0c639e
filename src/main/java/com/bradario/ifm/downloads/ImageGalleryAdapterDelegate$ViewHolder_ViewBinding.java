/*
 * Attaches the gallery row's icon and delete views to the ViewHolder fields, and detaches them
 * again under ButterKnife's Unbinder contract.
 */
package com.bradario.ifm.downloads;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class ImageGalleryAdapterDelegate$ViewHolder_ViewBinding implements Unbinder {
  private ImageGalleryAdapterDelegate.ViewHolder target;

  public ImageGalleryAdapterDelegate$ViewHolder_ViewBinding(ImageGalleryAdapterDelegate.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has the wrong type; the
    // quoted field name goes into that error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'icon'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageGalleryAdapterDelegate.ViewHolder target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.delete = null;
  }
}
