/*
 * Looks up each view that DocumentsActivity marks with @BindView and stores it in the matching
 * field; unbind sets those fields back to null. Utils.findRequiredViewAsType throws if an id is
 * missing from the layout or the view has another type, so the layout and the fields must stay in
 * step. The binding keeps a reference to the activity until unbind, and a second unbind throws
 * IllegalStateException.
 */
package com.bradario.ifm.documents;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class DocumentsActivity_ViewBinding implements Unbinder {
  private DocumentsActivity target;

  @UiThread
  public DocumentsActivity_ViewBinding(DocumentsActivity target) {
    // This form searches the window's decor view, so it only works once the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocumentsActivity_ViewBinding(DocumentsActivity target, View source) {
    this.target = target;

    target.packagesLabel = Utils.findRequiredViewAsType(source, R.id.grid_packages_label, "field 'packagesLabel'", TextView.class);
    target.catalogLabel = Utils.findRequiredViewAsType(source, R.id.grid_catalog_label, "field 'catalogLabel'", TextView.class);
    target.leafletLabel = Utils.findRequiredViewAsType(source, R.id.grid_leaflet_label, "field 'leafletLabel'", TextView.class);
    target.packages = Utils.findRequiredViewAsType(source, R.id.grid_packages, "field 'packages'", GridLayout.class);
    target.catalog = Utils.findRequiredViewAsType(source, R.id.grid_catalog, "field 'catalog'", GridLayout.class);
    target.leaflet = Utils.findRequiredViewAsType(source, R.id.grid_leaflet, "field 'leaflet'", GridLayout.class);
    target.emptyroom = Utils.findRequiredViewAsType(source, R.id.emptyroom, "field 'emptyroom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentsActivity target = this.target;
    // target also serves as the flag that records whether the binding is still active.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.packagesLabel = null;
    target.catalogLabel = null;
    target.leafletLabel = null;
    target.packages = null;
    target.catalog = null;
    target.leaflet = null;
    target.emptyroom = null;
  }
}
