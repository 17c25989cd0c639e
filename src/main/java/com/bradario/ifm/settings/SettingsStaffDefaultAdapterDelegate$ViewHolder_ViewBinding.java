/*
 * Wires the default settings row holder to its views: the constructor looks up the entry layout,
 * title and subtitle by id in the row view and stores them in the holder's fields, and unbind
 * later clears them. ButterKnife.bind in the holder finds this class by its name.
 */
package com.bradario.ifm.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class SettingsStaffDefaultAdapterDelegate$ViewHolder_ViewBinding implements Unbinder {
  private SettingsStaffDefaultAdapterDelegate.ViewHolder target;

  @UiThread
  public SettingsStaffDefaultAdapterDelegate$ViewHolder_ViewBinding(
      SettingsStaffDefaultAdapterDelegate.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layoutEntry, "field 'layout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsStaffDefaultAdapterDelegate.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.title = null;
    target.subtitle = null;
  }
}
