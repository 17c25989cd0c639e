/*
 * Binds the four views of a video download row to the fields of
 * VideoDownloadAdapterDelegate.ViewHolder and clears them on unbind. Each lookup is a required one
 * that throws if the id is missing or the view type differs, and a second unbind() throws
 * IllegalStateException because the target is nulled first.
 */
package com.bradario.ifm.downloads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class VideoDownloadAdapterDelegate$ViewHolder_ViewBinding implements Unbinder {
  private VideoDownloadAdapterDelegate.ViewHolder target;

  public VideoDownloadAdapterDelegate$ViewHolder_ViewBinding(
      VideoDownloadAdapterDelegate.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The icon field is bound to the view with id video, matching its @BindView(R.id.video).
    target.icon = Utils.findRequiredViewAsType(source, R.id.video, "field 'icon'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoDownloadAdapterDelegate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.icon = null;
    target.delete = null;
  }
}
