/*
 * Finds the recycler and empty-state views of VideosActivity and sets them on the activity, then
 * clears them again on unbind.
 */
package com.bradario.ifm.videos;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradario.ifm.R;

public class VideosActivity_ViewBinding implements Unbinder {
  private VideosActivity target;

  @UiThread
  public VideosActivity_ViewBinding(VideosActivity target) {
    // Without a given root, the activity window's decor view is searched, so setContentView must
    // have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideosActivity_ViewBinding(VideosActivity target, View source) {
    this.target = target;

    // Both views are required: a missing id or a view of another type throws during binding.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.emptyroom = Utils.findRequiredViewAsType(source, R.id.emptyroom, "field 'emptyroom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideosActivity target = this.target;
    // Unbinding twice throws, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.emptyroom = null;
  }
}
