/*
 * Binds the four views of a catalog download row (image, title, documents, delete) to the fields
 * of CatalogDownloadAdapterDelegate.ViewHolder by id and type, and throws during construction if
 * any view is missing or has another type. unbind clears the fields and the stored holder, and
 * throws IllegalStateException if it is called again.
 */
package com.bradario.ifm.downloads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class CatalogDownloadAdapterDelegate$ViewHolder_ViewBinding implements Unbinder {
  private CatalogDownloadAdapterDelegate.ViewHolder target;

  @UiThread
  public CatalogDownloadAdapterDelegate$ViewHolder_ViewBinding(CatalogDownloadAdapterDelegate.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.documents = Utils.findRequiredViewAsType(source, R.id.documents, "field 'documents'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogDownloadAdapterDelegate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.documents = null;
    target.delete = null;
  }
}
