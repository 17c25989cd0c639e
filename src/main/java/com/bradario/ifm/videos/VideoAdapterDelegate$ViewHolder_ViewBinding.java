/*
 * Finds the image and title views of a VideoAdapterDelegate.ViewHolder in its item view and sets
 * them on the holder, then clears them again on unbind.
 */
package com.bradario.ifm.videos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class VideoAdapterDelegate$ViewHolder_ViewBinding implements Unbinder {
  private VideoAdapterDelegate.ViewHolder target;

  @UiThread
  public VideoAdapterDelegate$ViewHolder_ViewBinding(VideoAdapterDelegate.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted field name is used in that error message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAdapterDelegate.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
  }
}
