/*
 * Puts the fragment's recycler view into its field when the fragment binds its layout and clears
 * it again on unbind; ButterKnife.bind in onViewCreated returns this object as the Unbinder.
 */
package com.bradario.ifm.settings;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class SettingsStaffFragment_ViewBinding implements Unbinder {
  private SettingsStaffFragment target;

  @UiThread
  public SettingsStaffFragment_ViewBinding(SettingsStaffFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingsStaffFragment target = this.target;
    // Unbinding twice throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
