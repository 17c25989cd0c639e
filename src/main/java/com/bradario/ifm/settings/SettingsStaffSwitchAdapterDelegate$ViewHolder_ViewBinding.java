/*
 * Fills the switch row holder's four view fields, the entry layout, title, subtitle and the
 * switch, from the row view by id, and nulls them on unbind. A view that is missing or of another
 * type makes the lookup fail at bind time instead of later in the holder.
 */
package com.bradario.ifm.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class SettingsStaffSwitchAdapterDelegate$ViewHolder_ViewBinding implements Unbinder {
  private SettingsStaffSwitchAdapterDelegate.ViewHolder target;

  @UiThread
  public SettingsStaffSwitchAdapterDelegate$ViewHolder_ViewBinding(
      SettingsStaffSwitchAdapterDelegate.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layoutEntry, "field 'layout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.switchEnable = Utils.findRequiredViewAsType(source, R.id.switchEnable, "field 'switchEnable'", Switch.class);
  }

  @Override
  public void unbind() {
    SettingsStaffSwitchAdapterDelegate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a later unbind hits the null check above and throws.
    this.target = null;

    target.layout = null;
    target.title = null;
    target.subtitle = null;
    target.switchEnable = null;
  }
}
