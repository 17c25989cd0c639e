/*
 * Binds ImageFullFragment's image field to R.id.image in the given view, failing when that view is
 * missing or is not an ImageView.
 */
package com.bradario.ifm.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class ImageFullFragment_ViewBinding implements Unbinder {
  private ImageFullFragment target;

  public ImageFullFragment_ViewBinding(ImageFullFragment target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageFullFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
