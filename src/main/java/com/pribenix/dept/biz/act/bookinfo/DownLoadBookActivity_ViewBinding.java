/*
 * Looks up DownLoadBookActivity's SwipeRefreshLayout and RecyclerView by id and stores them in its
 * fields. The one-argument constructor searches the activity's decor view. unbind nulls both
 * fields and, because it clears target first, throws IllegalStateException on a second call.
 */
package com.pribenix.dept.biz.act.bookinfo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribenix.dept.R;

public class DownLoadBookActivity_ViewBinding implements Unbinder {
  private DownLoadBookActivity target;

  public DownLoadBookActivity_ViewBinding(DownLoadBookActivity target) {
    // The decor view is the window's root, so it holds the layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public DownLoadBookActivity_ViewBinding(DownLoadBookActivity target, View source) {
    this.target = target;

    // Both lookups must succeed; a layout that lacks either id fails here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownLoadBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
