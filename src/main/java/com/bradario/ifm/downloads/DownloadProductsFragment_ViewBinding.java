/*
 * Connects a DownloadProductsFragment's recycler field to the view with id recycler in its layout,
 * failing at construction if that view is missing or of the wrong type. It sets the field to null
 * again on unbind.
 */
package com.bradario.ifm.downloads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class DownloadProductsFragment_ViewBinding implements Unbinder {
  private DownloadProductsFragment target;

  public DownloadProductsFragment_ViewBinding(DownloadProductsFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownloadProductsFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
