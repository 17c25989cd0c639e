/*
 * Binds the six views of a product download row to the matching fields of
 * ProductDownloadAdapterDelegate.ViewHolder, and clears them again. The constructor looks up each
 * id in the row's root view with Butter Knife's required lookup, which throws if the view is
 * missing or has the wrong type. unbind() must run at most once per binding.
 */
package com.bradario.ifm.downloads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class ProductDownloadAdapterDelegate$ViewHolder_ViewBinding implements Unbinder {
  private ProductDownloadAdapterDelegate.ViewHolder target;

  public ProductDownloadAdapterDelegate$ViewHolder_ViewBinding(
      ProductDownloadAdapterDelegate.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", ImageView.class);
    target.documents = Utils.findRequiredViewAsType(source, R.id.documents, "field 'documents'", ImageView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProductDownloadAdapterDelegate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a second unbind() call hits the null
    // check above and throws.
    this.target = null;

    target.image = null;
    target.title = null;
    target.gallery = null;
    target.documents = null;
    target.video = null;
    target.delete = null;
  }
}
