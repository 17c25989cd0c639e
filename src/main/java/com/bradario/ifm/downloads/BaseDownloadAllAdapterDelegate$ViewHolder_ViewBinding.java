/*
 * Finds the download_all_size TextView in a download-all row and stores it in the holder's
 * downloadSizeTv; unbind clears that field and the stored holder. A missing or wrongly typed view
 * throws during construction, and calling unbind twice throws IllegalStateException.
 */
package com.bradario.ifm.downloads;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class BaseDownloadAllAdapterDelegate$ViewHolder_ViewBinding implements Unbinder {
  private BaseDownloadAllAdapterDelegate.ViewHolder target;

  @UiThread
  public BaseDownloadAllAdapterDelegate$ViewHolder_ViewBinding(BaseDownloadAllAdapterDelegate.ViewHolder target,
      View source) {
    this.target = target;

    target.downloadSizeTv = Utils.findRequiredViewAsType(source, R.id.download_all_size, "field 'downloadSizeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDownloadAllAdapterDelegate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadSizeTv = null;
  }
}
