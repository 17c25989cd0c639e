/*
 * Looks up the image and title views inside one item view for an ImagesAdapterDelegate.ViewHolder,
 * and unbind releases them. A second unbind throws because the target reference is cleared first.
 */
package com.bradario.ifm.images;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class ImagesAdapterDelegate$ViewHolder_ViewBinding implements Unbinder {
  private ImagesAdapterDelegate.ViewHolder target;

  @UiThread
  public ImagesAdapterDelegate$ViewHolder_ViewBinding(ImagesAdapterDelegate.ViewHolder target,
      View source) {
    this.target = target;

    // Throws at bind time if the item layout lacks either id or holds a different view class
    // there.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesAdapterDelegate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
  }
}
