/*
 * Stores the required RecyclerView with id recycler in BaseDownloadFragment.recycler and throws if
 * that view is missing or has another type. unbind clears the field and the stored fragment, and
 * throws IllegalStateException if it is called twice.
 */
package com.bradario.ifm.downloads;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class BaseDownloadFragment_ViewBinding implements Unbinder {
  private BaseDownloadFragment target;

  @UiThread
  public BaseDownloadFragment_ViewBinding(BaseDownloadFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
